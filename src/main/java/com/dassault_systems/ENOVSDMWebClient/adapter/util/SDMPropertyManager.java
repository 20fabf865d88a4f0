package com.dassault_systems.ENOVSDMWebClient.adapter.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * Settings of the SDM adapter (resource /sdm/SDMAdapter.properties, a System property of the same name wins)
 * and the one shared connection to the SDM database, created on first use from /sdm/schema.sql and /sdm/seed.sql.
 */
public class SDMPropertyManager {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private static Properties _properties = null;

	private static Connection _connection = null;

	/**
	 * Returns the adapter setting <code>key</code>, or null when it is not set.
	 */
	public static synchronized String getString(String key) {
		// A System property is looked up on every call, so setting or clearing one takes effect at
		// once, while the resource file is read at most once.
		String value = System.getProperty(key);
		if (value != null)
			return value;
		// The file is loaded only on the first lookup of a key that is not a System property. If
		// loading fails, the empty Properties stays cached, so every later key not set as a System
		// property gives null.
		if (_properties == null) {
			_properties = new Properties();
			try {
				InputStream in = SDMPropertyManager.class.getResourceAsStream("/sdm/SDMAdapter.properties");
				_properties.load(in);
				in.close();
			} catch (Exception e) {
				trace.traceText("SDMPropertyManager: cannot read the settings: " + e);
			}
		}
		return _properties.getProperty(key);
	}

	/**
	 * The SDM database connection shared by the whole JVM (autocommit on). The first call creates a new
	 * database from the schema and seed scripts.
	 */
	public static synchronized Connection getConnection() throws SQLException {
		// Every caller gets this same Connection. Closing it would leave all later callers with a
		// closed connection, because the cached field is never reset.
		if (_connection != null)
			return _connection;
		String url = getString("SDM_DB_URL");
		trace.traceText("SDMPropertyManager: connecting to " + url);
		Connection con = DriverManager.getConnection(url, getString("SDM_DB_USER"), getString("SDM_DB_PASSWORD"));
		// Only the presence of SDM_CLASS decides whether to build the database. A database that
		// has it gets neither script, and the seed never runs without the schema.
		try (ResultSet tables = con.getMetaData().getTables(null, null, "SDM_CLASS", null)) {
			if (!tables.next()) {
				runScript(con, "/sdm/schema.sql");
				runScript(con, "/sdm/seed.sql");
			}
		} catch (SQLException e) {
			// Nothing is cached on failure, so the next call connects again. Statements that
			// already ran stay in place, because autocommit is on.
			con.close();
			throw e;
		}
		_connection = con;
		return _connection;
	}

	// runs a script whose statements end with ';' at the end of a line; lines starting with -- are comments
	private static void runScript(Connection con, String resource) throws SQLException {
		StringBuffer sql = new StringBuffer();
		Statement stmt = con.createStatement();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					SDMPropertyManager.class.getResourceAsStream(resource), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String trimmed = line.trim();
				// Comment and blank lines are dropped even in the middle of a multi-line
				// statement.
				if (trimmed.startsWith("--") || trimmed.equals(""))
					continue;
				sql.append(line).append('\n');
				// A statement ends only where a trimmed line ends with ';', and that one ';' is
				// cut off before execute: "INSERT ...;" runs as "INSERT ...".
				if (trimmed.endsWith(";")) {
					String text = sql.toString().trim();
					stmt.execute(text.substring(0, text.length() - 1));
					sql.setLength(0);
				}
			}
			reader.close();
		} catch (java.io.IOException e) {
			throw new SQLException("cannot read " + resource + ": " + e);
		} finally {
			stmt.close();
		}
		trace.traceText("SDMPropertyManager: ran " + resource);
	}
}
