package com.dassault_systems.ENOVSDMWebClient.adapter.properties;

import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Rows of the projects table of the NCI wizard: one row a project name. The
 * key of a row is a PortalUID string carrying the parameters "Project" (the
 * project name) and "Row"; every column shows the project name.
 */
public class SDMPLMProfileRowResult implements PPRQueryObjectsIF {

	private Vector rows = new Vector();

	public SDMPLMProfileRowResult(ArrayList projNames) {
		for (int i = 0; i < projNames.size(); i++) {
			// a project without a name (a PLM part without owner project) is no row
			Object name = projNames.get(i);
			if (name != null && !name.toString().equals("") && !rows.contains(name.toString())) {
				rows.add(name.toString());
			}
		}
	}

	public String getObjectID(int nIndex) {
		String projName = (String) rows.get(nIndex);
		PortalUID puid = PortalUID.getPortalUID("SDMAdapter", "",
				"PROJECT=" + projName, "SDM_ENG_PROJECT");
		puid.addParameter("Project", projName);
		puid.addParameter("Row", nIndex + "");
		return puid.toString();
	}

	public Object getObjectAttributeValue(String strPUID, String strAttrName) {
		return PortalUID.getPortalUID(strPUID).extractParameters().get("Project");
	}

	public int getObjectsCount() {
		return rows.size();
	}
}
