package com.dassault_systems.ENOVSDMWebClient.adapter.util;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
		// The file is searched under CATInstallPath, or under "/" when that value is unset.
		File file = CATUtilities.searchFile(session.getEnv().getValue(
				"CATInstallPath", "/"), "/resources/sdm/NCI.properties");
		Properties props = new Properties();
		try {
			InputStream stream = new FileInputStream(file);
			props.load(stream);
			stream.close();
		} catch (Exception e) {
			trace.traceText("cannot read NCI.properties : " + e);
			return null;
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
	 * @return the map, null when the type has no map in the domain
	 */
	public static String getAttributeMapForPLMType(CATSession session,
			PortalUID portalUID, String op, String plmType, String domainType) {
		// SDM dbname -> PLM attribute; a row of the domain wins over one for
		// any domain ('*')
		TreeMap attrs = new TreeMap();
		// Rows for '*' sort before the rows of the domain, so at put() a domain row overwrites the
		// '*' row with the same SDM dbname. For example, X->a for '*' and X->b for ENOVIA_V5 give
		// X->b.
		try (PreparedStatement stmt = SDMPropertyManager.getConnection().prepareStatement(
					"SELECT SDM_DBNAME, PLM_ATTR FROM SDM_PLM_ATTR_MAP WHERE PLM_TYPE = ?"
					+ " AND (DOMAIN_TYPE = ? OR DOMAIN_TYPE = '*') ORDER BY CASE WHEN DOMAIN_TYPE = '*' THEN 0 ELSE 1 END")) {
			stmt.setString(1, plmType);
			stmt.setString(2, domainType);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				attrs.put(rs.getString(1), rs.getString(2));
			}
		} catch (SQLException e) {
			trace.traceText("getAttributeMapForPLMType: " + e);
			// A database error and a type with no rows both give null.
			return null;
		}
		trace.traceText("getAttributeMapForPLMType " + plmType + "/"
				+ domainType + " : " + attrs.size() + " attributes");
		if (attrs.size() == 0) {
			return null;
		}
		// The TreeMap writes the ATTR elements sorted by SDM dbname.
		StringBuffer buf = new StringBuffer();
		Iterator it = attrs.keySet().iterator();
		while (it.hasNext()) {
			String sdm = (String) it.next();
			buf.append("<ATTR SDM=\"" + xmlText(sdm) + "\" PLM=\""
					+ xmlText((String) attrs.get(sdm)) + "\"/>");
		}
		return "<PLMCESATTRIBUTES plmType=\"" + xmlText(plmType)
				+ "\" domain=\"" + xmlText(domainType) + "\">" + buf.toString()
				+ "</PLMCESATTRIBUTES>";
	}

	/**
	 * reads a map given by getAttributeMapForPLMType
	 * 
	 * @param map
	 *            null (a new map is filled)
	 * @param plmToSdm
	 *            false (the map is SDM dbname -> PLM attribute)
	 * @return the map, null when the value cannot be read
	 */
	public static HashMap parsePlmCESAttribute(String value, HashMap map,
			boolean plmToSdm) {
		Document doc = SDMWebServiceUtil.parseXml(value);
		if (doc == null) {
			return null;
		}
		HashMap result = new HashMap();
		NodeList attrs = doc.getDocumentElement().getElementsByTagName("ATTR");
		for (int i = 0; i < attrs.getLength(); i++) {
			Element attr = (Element) attrs.item(i);
			// When two ATTR elements share an SDM value, the later one wins.
			result.put(attr.getAttribute("SDM"), attr.getAttribute("PLM"));
		}
		return result;
	}

	// the value written as XML text (attribute or element)
	public static String xmlText(String value) {
		// Null gives "". The text is escaped in one pass, so existing entities are escaped again:
		// "a&lt;" becomes "a&amp;lt;". The apostrophe is left as is, so the result belongs in
		// double-quoted attributes.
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
}
