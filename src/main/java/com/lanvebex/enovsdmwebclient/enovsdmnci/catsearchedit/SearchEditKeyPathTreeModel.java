/*
 * Supplies the path editor's category tree: each node request asks a shared SearchEditResultModel
 * for the node's child categories and marks the node expandable when any come back. Each
 * getNodeInfo call leaves the queried node's DB name and bottom flag in fields read by the two
 * getters.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyPathTreeModel;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATTreeNodeInfo;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class SearchEditKeyPathTreeModel implements CATKeyPathTreeModel{

	public CATPathEditor _Path;
	public static SearchEditResultModel result_model ;
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	public static String root;
	private String dbNameofSelectedCls = "";
	private boolean isBottomCls = false;
	
	public boolean getIsBottomCLs()
	{
		return isBottomCls;
	}
	
	public String getdbName()
	{
		return dbNameofSelectedCls;
	}
	public SearchEditKeyPathTreeModel(CATDialog Dial){
		
		trace.traceText("SearchEditKeyModel constructor");
		// result_model and root are static, so each new instance reinitialises the browser data
		// shared by all instances.
		result_model = new SearchEditResultModel();
	    result_model.initCatBrowser();
		root = "Supplemental Information";
		this.dbNameofSelectedCls = "CDM_SUPPLEMENTAL_INFO";
		this.isBottomCls = false;
	
	}
	public String getRootKey(CATDialog Dial){
		trace.traceText("In getRootKey");
		return root;
	}
	public CATTreeNodeInfo getNodeInfo(CATDialog Dial,String[] keypath,boolean loadChildren) {
		String[] children = null;
		String nodeKey = null;
		trace.traceText("In CATTreeNodeInfo");
		if(keypath !=null){
			CATTreeNodeInfo nodeInfo = null;
			// A one-element path means the root, otherwise the last key; child keys are attached
			// only when loadChildren is set, and a null child list gives a leaf.
			if(keypath.length == 1)
				nodeKey = root;
			else{
				nodeKey = keypath[keypath.length-1];
			}
			children = result_model.getChildCategories(nodeKey);
			dbNameofSelectedCls = result_model.getDBNameOfSelecetdCls();
			isBottomCls = result_model.getIsBottomCls();
			if(children != null){
				nodeInfo = new CATTreeNodeInfo(true, nodeKey, "I_CMD_sdmshowheirarchy.gif");
			}
			else{
				nodeInfo = new CATTreeNodeInfo(false, nodeKey, "popup.gif");
			}
			if(loadChildren && (children!=null))
				nodeInfo.setChildrenKeys(children);
			
			return nodeInfo;
		}
		return null;
	}
}
