package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * The saved PLM-to-SDM attribute mappings (table SDM_ATTR_MAPPING) as the NCI
 * wizard reads them.
 */
public class NCESyncModel {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	public NCESyncModel() {
	}

	/**
	 * the saved mappings of a category:
	 * &lt;MAPPINGS cls=".."&gt;&lt;MAPPINGATTRIBUTES mappingexists="YES|NO"&gt;
	 * &lt;MAPPING name=".."&gt;&lt;ATTR SDM="sdm dbname" PLM="plm attribute"/&gt;...
	 * &lt;/MAPPING&gt;...&lt;/MAPPINGATTRIBUTES&gt;&lt;/MAPPINGS&gt;, without white space
	 * between the elements
	 * 
	 * @return the mappings, null when they cannot be read
	 */
	public String loadMappingDetails(String clsDbName) {
		StringBuffer body = new StringBuffer();
		String current = null;
		PreparedStatement stmt = null;
		try {
			Connection con = SDMPropertyManager.getConnection();
			stmt = con.prepareStatement("SELECT MAPPING_NAME, SDM_DBNAME, PLM_ATTR"
					+ " FROM SDM_ATTR_MAPPING WHERE CLS_DBNAME = ?"
					+ " ORDER BY MAPPING_NAME, SDM_DBNAME");
			stmt.setString(1, clsDbName);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String name = rs.getString(1);
				if (!name.equals(current)) {
					if (current != null) {
						body.append("</MAPPING>");
					}
					body.append("<MAPPING name=\"" + SDMUtil.xmlText(name) + "\">");
					current = name;
				}
				body.append("<ATTR SDM=\"" + SDMUtil.xmlText(rs.getString(2))
						+ "\" PLM=\"" + SDMUtil.xmlText(rs.getString(3)) + "\"/>");
			}
			rs.close();
		} catch (Exception e) {
			trace.traceText("loadMappingDetails: " + e);
			return null;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
			}
		}
		if (current != null) {
			body.append("</MAPPING>");
		}
		String exists = current != null ? "YES" : "NO";
		return "<MAPPINGS cls=\"" + SDMUtil.xmlText(clsDbName)
				+ "\"><MAPPINGATTRIBUTES mappingexists=\"" + exists + "\">"
				+ body.toString() + "</MAPPINGATTRIBUTES></MAPPINGS>";
	}

	/**
	 * @return true when a mapping of that name is saved already (mapping
	 *         names are unique over all categories), or when it cannot be
	 *         checked
	 */
	public boolean validateCategoryWithMappingName(String mappingName) {
		PreparedStatement stmt = null;
		try {
			Connection con = SDMPropertyManager.getConnection();
			stmt = con.prepareStatement("SELECT COUNT(*) FROM SDM_ATTR_MAPPING"
					+ " WHERE MAPPING_NAME = ?");
			stmt.setString(1, mappingName);
			ResultSet rs = stmt.executeQuery();
			rs.next();
			boolean exists = rs.getInt(1) > 0;
			rs.close();
			return exists;
		} catch (Exception e) {
			trace.traceText("validateCategoryWithMappingName: " + e);
			return true;
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
			}
		}
	}
}
