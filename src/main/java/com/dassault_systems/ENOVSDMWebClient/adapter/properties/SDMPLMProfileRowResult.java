package com.dassault_systems.ENOVSDMWebClient.adapter.properties;

import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Rows of the projects table of the NCI wizard: one row a project name. The
 * key of a row is a PortalUID string carrying the parameters "Project" (the
 * project name) and "Row"; every column shows the project name.
 */
public class SDMPLMProfileRowResult implements PPRQueryObjectsIF {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private Vector rows = new Vector();

	public SDMPLMProfileRowResult(ArrayList projNames) {
		if (projNames != null) {
			for (int i = 0; i < projNames.size(); i++) {
				addObject(projNames.get(i));
			}
		}
	}

	public String getObjectID(int nIndex) {
		if (nIndex < 0 || nIndex >= rows.size()) {
			return "";
		}
		String projName = (String) rows.get(nIndex);
		PortalUID puid = PortalUID.getPortalUID("SDMAdapter", "",
				"PROJECT=" + projName, "SDM_ENG_PROJECT");
		puid.addParameter("Project", projName);
		puid.addParameter("Row", nIndex + "");
		return puid.toString();
	}

	public Object getObjectAttributeValue(String strPUID, String strAttrName) {
		if (strPUID == null || strPUID.equals("")) {
			return "";
		}
		Hashtable params = PortalUID.getPortalUID(strPUID).extractParameters();
		String projName = (String) params.get("Project");
		if (projName == null) {
			return "";
		}
		return projName;
	}

	public int getObjectsCount() {
		return rows.size();
	}

	public Object getObject(int nIndex) {
		if (nIndex < 0 || nIndex >= rows.size()) {
			return null;
		}
		return rows.get(nIndex);
	}

	// a project without a name (a PLM part without owner project) is no row
	public void addObject(Object object) {
		if (object != null && !object.toString().equals("")
				&& !rows.contains(object.toString())) {
			rows.add(object.toString());
		}
	}

	public void removeObject(int nIndex) {
		if (nIndex >= 0 && nIndex < rows.size()) {
			rows.remove(nIndex);
		}
	}
}
