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
		String child = null;
		trace.traceText("In CATTreeNodeInfo");
		if(keypath !=null){
			CATTreeNodeInfo obj = null;
			if(keypath.length == 1)
				child = root;
			else{
				child = keypath[keypath.length-1];
			}
			children = result_model.getChildCategories(child);
			dbNameofSelectedCls = result_model.getDBNameOfSelecetdCls();
			isBottomCls = result_model.getIsBottomCls();
			if(children != null){
				obj = new CATTreeNodeInfo(true, child, "I_CMD_sdmshowheirarchy.gif");
			}
			else{
				obj = new CATTreeNodeInfo(false, child, "popup.gif");
			}
			if(loadChildren && (children!=null))
				obj.setChildrenKeys(children);
			
			return obj;
		}
		return null;
	}
}
