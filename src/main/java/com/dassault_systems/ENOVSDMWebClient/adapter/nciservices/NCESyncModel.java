package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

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
		try {
			PreparedStatement stmt = SDMPropertyManager.getConnection().prepareStatement(
					"SELECT MAPPING_NAME, SDM_DBNAME, PLM_ATTR FROM SDM_ATTR_MAPPING WHERE CLS_DBNAME = ?"
					+ " ORDER BY MAPPING_NAME, SDM_DBNAME");
			stmt.setString(1, clsDbName);
			Vector rows = NCIResultModel.rows(stmt);
			for (int i = 0; i < rows.size(); i++) {
				Hashtable row = (Hashtable) rows.get(i);
				String name = (String) row.get("MAPPING_NAME");
				if (!name.equals(current)) {
					if (current != null) {
						body.append("</MAPPING>");
					}
					body.append("<MAPPING name=\"" + SDMUtil.xmlText(name) + "\">");
					current = name;
				}
				body.append("<ATTR SDM=\"" + SDMUtil.xmlText((String) row.get("SDM_DBNAME"))
						+ "\" PLM=\"" + SDMUtil.xmlText((String) row.get("PLM_ATTR")) + "\"/>");
			}
		} catch (SQLException e) {
			trace.traceText("loadMappingDetails: " + e);
			return null;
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
		try {
			return NCIResultModel.queryString(SDMPropertyManager.getConnection(),
					"SELECT MAPPING_NAME FROM SDM_ATTR_MAPPING WHERE MAPPING_NAME = ?", mappingName, null) != null;
		} catch (SQLException e) {
			trace.traceText("validateCategoryWithMappingName: " + e);
			return true;
		}
	}
}
