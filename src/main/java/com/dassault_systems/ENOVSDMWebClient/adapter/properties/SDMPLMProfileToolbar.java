package com.dassault_systems.ENOVSDMWebClient.adapter.properties;

import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Toolbar of the projects table of the NCI wizard. Its commands are the NLS
 * texts of the given descriptions (e.g. "Add", "Remove"), in their order, so
 * that the command a click notifies is the text the user sees.
 */
public class SDMPLMProfileToolbar implements CATMenuModel {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	// NLS texts of the commands
	private Vector commands = new Vector();

	public SDMPLMProfileToolbar(ArrayList descs, CATSession session) {
		for (int i = 0; i < descs.size(); i++) {
			String text = ((PPRNLSString) descs.get(i)).getNLSName(session);
			trace.traceText("SDMPLMProfileToolbar command :" + text);
			commands.addElement(text);
		}
	}

	public Enumeration getItems(String id, Object obj) {
		return commands.elements();
	}

	public boolean isSubMenu(String id, Object obj) {
		return false;
	}

	public boolean isCheckBox(String id, Object obj) {
		return false;
	}

	public boolean isChecked(String id, Object obj) {
		return false;
	}

	public String getItemIcon(String id, Object obj) {
		return null;
	}

	public String getItemLabel(String id, Object obj) {
		return id;
	}
}
