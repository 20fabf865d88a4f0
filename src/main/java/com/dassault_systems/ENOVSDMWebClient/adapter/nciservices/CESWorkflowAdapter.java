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

	// promotion types
	public static final int PART_INTRODUCTION = 1;

	private static final String WF_ADMIN = "EMANAGER";
	private static final String OBJECT_TYPE = "INT_ITEM_WITH_SPEC";

	public CESWorkflowAdapter() {
	}

	/**
	 * starts the workflow of the item
	 * 
	 * @param itemObjId
	 *            object id of the SDM item
	 * @param promoteType
	 *            PART_INTRODUCTION
	 */
	public void invokeWorkflow(String itemObjId, int promoteType) {
		if (itemObjId == null || itemObjId.equals("")) {
			trace.traceText("invokeWorkflow: no item, no workflow");
			return;
		}
		if (promoteType != PART_INTRODUCTION) {
			trace.traceText("invokeWorkflow: unknown promotion type "
					+ promoteType);
			return;
		}
		String template = "NCI_Part_Introduction";
		String instanceName = template + "_" + itemObjId;
		String message = new EPMMessageHandler().createMessage("false", WF_ADMIN,
				template, instanceName, false, itemObjId, OBJECT_TYPE);
		trace.traceText("workflow message :" + message);
		if (message == null) {
			return;
		}
		try {
			new SdmNciPlugin().startWorkflow(message);
		} catch (Exception e) {
			trace.traceText("invokeWorkflow: " + e);
			e.printStackTrace();
		}
	}
}
