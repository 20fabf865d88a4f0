package com.dassault_systems.ENOVSDMWebClient.adapter.util;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * SDM helpers of the NCI dialogs: the NCI settings file and the PLM-to-SDM
 * attribute map of a PLM part type.
 */
public class SDMUtil {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * reads resources/sdm/NCI.properties of the installation
	 * 
	 * @return the NCI settings, null when the file is missing or unreadable
	 */
	public static Properties getNCIProperties(CATSession session) {
		File file = CATUtilities.searchFile(session.getEnv().getValue(
				"CATInstallPath", "/"), "/resources/sdm/NCI.properties");
		if (file == null) {
			trace.traceText("NCI.properties not found");
			return null;
		}
		Properties props = new Properties();
		InputStream stream = null;
		try {
			stream = new FileInputStream(file);
			props.load(stream);
		} catch (Exception e) {
			trace.traceText("cannot read " + file + " : " + e);
			return null;
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
			}
		}
		return props;
	}

	/**
	 * the PLM-to-SDM attribute map of a PLM part type in a PLM domain, as
	 * &lt;PLMCESATTRIBUTES plmType=".." domain=".."&gt;&lt;ATTR SDM="sdm dbname"
	 * PLM="plm attribute"/&gt;...&lt;/PLMCESATTRIBUTES&gt;
	 * 
	 * @param op
	 *            "loadPLMCESAttributes" (the only operation)
	 * @return the map, null for another operation or when the type has no
	 *         map in the domain
	 */
	public static String getAttributeMapForPLMType(CATSession session,
			PortalUID portalUID, String op, String plmType, String domainType) {
		if (!"loadPLMCESAttributes".equals(op)) {
			trace.traceText("getAttributeMapForPLMType: unknown operation " + op);
			return null;
		}
		if (plmType == null || domainType == null) {
			return null;
		}
		// SDM dbname -> PLM attribute; a row of the domain wins over one for
		// any domain ('*')
		TreeMap attrs = new TreeMap();
		PreparedStatement stmt = null;
		try {
			Connection con = SDMPropertyManager.getConnection();
			stmt = con.prepareStatement("SELECT SDM_DBNAME, PLM_ATTR, DOMAIN_TYPE"
					+ " FROM SDM_PLM_ATTR_MAP WHERE PLM_TYPE = ?"
					+ " AND (DOMAIN_TYPE = ? OR DOMAIN_TYPE = '*')");
			stmt.setString(1, plmType);
			stmt.setString(2, domainType);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String sdm = rs.getString(1);
				if (!attrs.containsKey(sdm) || !"*".equals(rs.getString(3))) {
					attrs.put(sdm, rs.getString(2));
				}
			}
			rs.close();
		} catch (Exception e) {
			trace.traceText("getAttributeMapForPLMType: " + e);
			return null;
		} finally {
			close(stmt);
		}
		int count = attrs.size();
		StringBuffer buf = new StringBuffer();
		Iterator it = attrs.keySet().iterator();
		while (it.hasNext()) {
			String sdm = (String) it.next();
			buf.append("<ATTR SDM=\"" + xmlText(sdm) + "\" PLM=\""
					+ xmlText((String) attrs.get(sdm)) + "\"/>");
		}
		trace.traceText("getAttributeMapForPLMType " + plmType + "/"
				+ domainType + " : " + count + " attributes");
		if (count == 0) {
			return null;
		}
		return "<PLMCESATTRIBUTES plmType=\"" + xmlText(plmType)
				+ "\" domain=\"" + xmlText(domainType) + "\">" + buf.toString()
				+ "</PLMCESATTRIBUTES>";
	}

	/**
	 * reads a map given by getAttributeMapForPLMType
	 * 
	 * @param map
	 *            the map to fill, null for a new one
	 * @param plmToSdm
	 *            false: SDM dbname -> PLM attribute; true: PLM attribute ->
	 *            SDM dbname
	 * @return the filled map, null when the value cannot be read
	 */
	public static HashMap parsePlmCESAttribute(String value, HashMap map,
			boolean plmToSdm) {
		if (value == null) {
			return null;
		}
		Document doc = SDMWebServiceUtil.parseXml(value);
		if (doc == null || doc.getDocumentElement() == null) {
			return null;
		}
		HashMap result = map;
		if (result == null) {
			result = new HashMap();
		}
		NodeList attrs = doc.getDocumentElement().getElementsByTagName("ATTR");
		for (int i = 0; i < attrs.getLength(); i++) {
			Element attr = (Element) attrs.item(i);
			String sdm = attr.getAttribute("SDM");
			String plm = attr.getAttribute("PLM");
			if (sdm.equals("") || plm.equals("")) {
				continue;
			}
			if (plmToSdm) {
				result.put(plm, sdm);
			} else {
				result.put(sdm, plm);
			}
		}
		return result;
	}

	// the value written as XML attribute text
	public static String xmlText(String value) {
		if (value == null) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '&') {
				buf.append("&amp;");
			} else if (c == '<') {
				buf.append("&lt;");
			} else if (c == '>') {
				buf.append("&gt;");
			} else if (c == '"') {
				buf.append("&quot;");
			} else {
				buf.append(c);
			}
		}
		return buf.toString();
	}

	private static void close(PreparedStatement stmt) {
		try {
			if (stmt != null) {
				stmt.close();
			}
		} catch (Exception e) {
		}
	}
}
