/*
 * Handles a category browser in an edit-item flow. onPathChanged resolves the class picked in the
 * path editor and loads its attributes and properties. It enables Finish only for a bottom class
 * whose label differs from the session's current class label. onFinish writes the inherited fields
 * clsName and dbNameSelectedCls into the session and closes the dialog, so it relies on
 * onPathChanged having set them first. onCancel closes the dialog without touching the session.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATNotification;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;

/**
 * 
 * This class is used to provide functionality for 
 * EditItem option when category is changed
 *
 */
public class SDMClsSpecificationEditItem extends SDMClsSpecification {

	public void onPathChanged(CATDialog iDialog,
			CATNotification iEventData, Object iUserData) {

		trace.traceText("\n ##### ONPATHCHANGED #####");
		
		String key[] = pathEditor.getKeyPath();

		// With a null key path, clsName keeps its previous value and the lookup below uses it.
		if(key != null)
		{
			// The last key is the selected class; a path of three keys yields the third.
			clsName = key[key.length - 1];
			trace.traceText("ONPATHCHANGED:: selected class in ncimapping = "+clsName);
		}

		NCIResultModel model = new NCIResultModel();

		SDMDBObject obj = model.getSelectedClsAttributes(clsName);
		
		trace.traceText("ONPATHCHANGED :: obj = "+obj);
		
		// When no attributes are found, the fields and the Finish button stay as they were.
		if(obj != null)
		{

			dbNameSelectedCls = obj.getDBName();
			isBottomCls = obj.getIsBottomCls();
			trace.traceText("ONPATHCHANGED:: isBottomCls in ncimapping = "+isBottomCls);


			trace.traceText("ONPATHCHANGED:: Selected Classs dbName= "+dbNameSelectedCls );
			trace.traceText("ONPATHCHANGED:: Selected Class label = "+obj.getLabel());

			clsProperties = model.getClsProperties(dbNameSelectedCls, formName);
			
			// toString requires CURR_CLS_LABEL to be set in the session beforehand.
			String currClsLabel = _session.getProperty ("CURR_CLS_LABEL").toString();
			
			trace.traceText("ONPATHCHANGED:: Current Class label = "+currClsLabel);
			
			// Reselecting the item's current category disables Finish even for a bottom class.
			if(obj.getLabel().equals(currClsLabel))
			{
				isBottomCls = false;
			}
			
			if(btnFinish != null)
			{
				trace.traceText("ONPATHCHANGED:: btnFinish.setEnable("+isBottomCls+")");
				btnFinish.setEnable(isBottomCls);
			}
		}
	}
	
	/**
	 * 
	 * This method is called on Finish button of Change Category dialog
	 * It stores the selected category in the session and closes the dialog.
	 * 
	 */
	public void onFinish(CATDialog iDialog,
			CATNotification iEventData, Object iUserData) {

		trace.traceText("\n ##### ONFINISH #####");
		// Cancel sets none of these keys, so only a finished dialog marks the category as changed.
		_session.setProperty("CATEGORY_CHANGED", "Y");
		_session.setProperty("SEL_CLS_DBNAME", dbNameSelectedCls);
		_session.setProperty("SEL_CLS_LABEL", clsName);
		
		trace.traceText("ONFINISH:: Setting CATEGORY_CHANGED = Y");
		trace.traceText("ONFINISH:: Setting SEL_CLS_DBNAME = "+dbNameSelectedCls);
		trace.traceText("ONFINISH:: Setting SEL_CLS_LABEL = "+clsName);

		/* Unstack the dialog */
		trace.traceText("ONFINISH:: UNSTACKING CATEGORY BROWSER...");
		// Unstacking happens after the session is updated, so the selection is stored before the
		// dialog closes.
		CATDocumentManager.getDocumentManager(iDialog).unstack();
	}
	
	/**
	 * Called on cancelling the change category operation. Closes the dialog.
	 */
	public void onCancel(CATDialog iDialog,
			CATNotification iEventData, Object iUserData) {

		trace.traceText("\n ##### ONCANCEL #####");		
		/* Unstack the dialog */
		trace.traceText("ONCANCEL:: UNSTACKING CATEGORY BROWSER...");
		CATDocumentManager.getDocumentManager(iDialog).unstack();
	}

}
