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
	public static final int PART_PROMOTE_TO_PROJECT = 2;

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
	 *            PART_INTRODUCTION or PART_PROMOTE_TO_PROJECT
	 */
	public void invokeWorkflow(String itemObjId, int promoteType) {
		if (itemObjId == null || itemObjId.equals("")) {
			trace.traceText("invokeWorkflow: no item, no workflow");
			return;
		}
		String template = null;
		String activity = null;
		if (promoteType == PART_INTRODUCTION) {
			template = "NCI_Part_Introduction";
			activity = "promotepart";
		} else if (promoteType == PART_PROMOTE_TO_PROJECT) {
			template = "NCI_Part_Promote_To_Project";
			activity = "promotepartToProject";
		} else {
			trace.traceText("invokeWorkflow: unknown promotion type "
					+ promoteType);
			return;
		}
		String instanceName = template + "_" + itemObjId;
		String message = new EPMMessageHandler().createMessage("false", WF_ADMIN,
				template, instanceName, false, itemObjId, OBJECT_TYPE);
		trace.traceText("workflow message :" + message);
		if (message == null) {
			return;
		}
		try {
			new SdmNciPlugin().createAndStartWorkflow(itemObjId, WF_ADMIN,
					template, activity, OBJECT_TYPE);
		} catch (Exception e) {
			trace.traceText("invokeWorkflow: " + e);
			e.printStackTrace();
		}
	}
}
