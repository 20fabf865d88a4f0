package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovsdmwebclient.enovsdmnci.EPMMessageHandler;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;

/**
 * Starts the EPM workflow of an SDM item that the NCI wizard created: builds
 * the workflow instantiation message and hands the request to the SDM NCI
 * workflow plugin.
 */
public class CESWorkflowAdapter {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private static final String WF_ADMIN = "EMANAGER";
	private static final String OBJECT_TYPE = "INT_ITEM_WITH_SPEC";

	public CESWorkflowAdapter() {
	}

	/**
	 * starts the NCI_Part_Introduction workflow of the item
	 * 
	 * @param itemObjId
	 *            object id of the SDM item
	 * @param promoteType
	 *            1, the part introduction (the only promotion type)
	 */
	public void invokeWorkflow(String itemObjId, int promoteType) {
		String template = "NCI_Part_Introduction";
		String message = new EPMMessageHandler().createMessage("false", WF_ADMIN,
				template, template + "_" + itemObjId, false, itemObjId, OBJECT_TYPE);
		trace.traceText("workflow message :" + message);
		new SdmNciPlugin().startWorkflow(message);
	}
}
