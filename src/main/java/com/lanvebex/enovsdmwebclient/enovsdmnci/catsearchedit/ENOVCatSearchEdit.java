/*
 * Builds a dialog where the user picks a category in a path editor, then pairs fixed ENOVIA
 * attribute names with the SDM attribute labels of the chosen class. Each path change reloads the
 * class properties through NCIResultModel and refills the SDM combo. It enables the combos and
 * Add/Remove only when the class is a bottom class. Add and Remove move names between the two
 * combos and the mapping table, keeping attrMapping, row_result and the backing vectors in step,
 * and drawTbl rebuilds the table from row_result after each change. Next puts the map and class
 * properties into the session and stacks the next dialog.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovsdmwebclient.enovsdmnci.ENOVNCIRowResult;
import com.lanvebex.enovsdmwebclient.enovsdmnci.EnovMappingObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ENOVCatSearchEdit extends CATUserDialog {
	
	//NLS specific properties
	private static CATIMonitor trace						= CATMonitorManager.get("SDMLog");

	/**
	 * Static, so the session and its message catalog are read once when the class loads and shared
	 * by every instance; all titles come from the catalog file named by catNlsFileName.
	 */
	private static CATSession _session 						= CATSession.getCurrentSession ();	
	private static CATMessageCatalog msgCatalog 			= _session.getMessageCatalog ();
	private String catNlsFileName 							= "ENOVCatSearchEdit";
	
	//	 this editor is dynamically created in side a frame
	public CATFrame frmCatBrowser;
	public CATWebPartFrame frmMapping;
	public CATWebPartFrame frmTitle;

	//Map in which attribute mappings are stored temporarily
	private HashMap attrMapping;
	private HashMap attrValMapping;
	
	/**
	 * Names still free to map: onAdd removes a chosen name from its vector and combo, and onRemove
	 * puts it back in both.
	 */
	private Vector enovAttrLst ;
	private Vector SDMAttrLst;
	//To store properties of currently selected class
	private Vector clsProperties;

	//frmTitle components
	public CATLabel lblTitle;
	
	public CATButton btnNext;
	public CATButton btnCancel;
	
	//frmObjType components
	public CATWebPartFrame frmObjType;
	public CATLabel lblObjectType;
	public CATComboBox lstObjectType;
	
	//Mapping frame
	public CATWebPartFrame frmMappingSelection;

	//ENOVIA attributes list
	public CATLabel lblEnoviaAttr;
	public CATComboBox lstEnoviaAttr;
	
	//SDM attribuest list
	public CATLabel lblSDMAttr;
	public CATComboBox lstSDMAttr;
	
	//contains the mapping of ENOVIA attr name, SDM attr name and object type
	//row_result will consists of EnovMappingObject
	public ENOVNCIRowResult row_result = null ;

	public CATPathEditor pathEditor;
	/**
	 * Start as the root class with the bottom flag false, so the mapping widgets start disabled;
	 * each path change that finds its class replaces both values.
	 */
	private String dbNameSelectedCls = "";
	private boolean isBottomCls = false;
	/**
	 * Passed with the class DB name to getClsProperties to select which class properties are
	 * loaded.
	 */
	private String formName = "DETAIL"; 
	
	//frmMapping components
	
	public CATButton btnAdd;
	public CATButton btnRemove;
	
	public CATWebPartFrame frmTable;
	//table which shows the ENOVIA Attribute mapping with SDM attributes
	public CATTable tblMapping;
	


	public ENOVCatSearchEdit(CATDialog parent, String name) {
		super(parent, name, "ENOVCatSearchEdit");
	}

	public ENOVCatSearchEdit()
	{

	}
	/**
	 * Looks up the class named by the last key of the new path, and a null path looks up an empty
	 * name; when no class object comes back, the previous DB name, bottom flag and SDM list are
	 * kept and only the widgets are refreshed.
	 */
	public void onPathChanged(CATDialog iDialog,
			CATNotification iEventData, Object iUserData) {
		
		String key[] = pathEditor.getKeyPath();
		String clsName = "";
		if(key != null)
		clsName = key[key.length -1];
		NCIResultModel model = new NCIResultModel();		
		SDMDBObject obj = model.getSelectedClsAttributes(clsName);
		if(obj != null)
		{
			dbNameSelectedCls = obj.getDBName();
			isBottomCls = obj.getIsBottomCls();
			clsProperties = model.getClsProperties(dbNameSelectedCls, formName);
			// buildSDMAttrLst clears and refills the list on every call, so repeating it leaves
			// one label per non-null property; with no properties it is never called and the
			// previous class's labels stay.
			for(int i = 0; i < clsProperties.size(); i++)
			{
				buildSDMAttrLst();
			}
		}
		
		// Runs whether or not the lookup succeeded, so the SDM combo and the enabling of all four
		// mapping widgets always follow the current isBottomCls.
		populateList(SDMAttrLst, lstSDMAttr, isBottomCls);
		lstEnoviaAttr.setEnable(isBottomCls);
		lstSDMAttr.setEnable(isBottomCls);
		btnAdd.setEnable(isBottomCls);
		btnRemove.setEnable(isBottomCls);
	}
	
	/**
	 * Reuses the same Vector once created and fills it with the labels of clsProperties in order,
	 * skipping null entries; a null clsProperties leaves it empty.
	 */
	public void buildSDMAttrLst()
	{
		String label = "";
		String dbName = "";
		if(SDMAttrLst != null)
			SDMAttrLst.removeAllElements();
		if(SDMAttrLst == null)
			SDMAttrLst = new Vector();
		
		if(clsProperties != null)
		{
			 for(int i = 0; i < clsProperties.size(); i++)
			 {
				 SDMDBObject obj = (SDMDBObject)clsProperties.get(i);
				 if(obj != null)
				 {
					label =  obj.getLabel();
					SDMAttrLst.add(label);
				 }
			 }
		}
	}
	public void getChildren(CATDialog iDialog,
			CATNotification iEventData, Object iUserData) {
	}

	/**
	 * Creates the path editor in frmCatBrowser, wires its notifications to the handlers below and
	 * opens on the root category. It also loads the root class's properties into SDMAttrLst;
	 * createSDMAttrLst shows them only if it runs after this, otherwise SDMAttrLst is still null
	 * and the combo is just emptied.
	 */
	public void createCatBrowser( CATDialog cb  , CATNotification  nf , Object co)
	{

		pathEditor = new CATPathEditor(frmCatBrowser, "CategorySelector");
		
		SearchEditKeyPathTreeModel model = new SearchEditKeyPathTreeModel(pathEditor);
		pathEditor.setKeyPathModel(model);

		// The strings must match the handler method names in this class.
		pathEditor.addCallback(pathEditor.getPathChangedNotification(), this,"onPathChanged"	, null);
		pathEditor.addCallback(pathEditor.getNewChildNotification(), this,"getChildren"	, null);

		//Set name visible mode
		pathEditor.setMode(3);
		String[] pathArray={"Supplemental Information"};
		pathEditor.setKeyPath(pathArray);

		// Must agree with the root key set just above and with the tree model's root.
		dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
		isBottomCls = false;
	
		NCIResultModel classModel = new NCIResultModel();
		
		if(formName == null || formName.equals(""))
			formName = "DETAIL";
		
		clsProperties = classModel.getClsProperties(dbNameSelectedCls, formName);
		
		buildSDMAttrLst();

		frmCatBrowser.setConstraints(pathEditor		, new GC (0,1,1,1,1,0));
		
		//header label
		CATLabel labelCatBrowser = new CATLabel(frmCatBrowser, "catbrowser");
		labelCatBrowser.setTitle("Search");		
		frmCatBrowser.setConstraints(labelCatBrowser, new GC (0,0,1,1,1,0));		
	}

	public void createMapping( CATDialog cb  , CATNotification  nf , Object co)
	{

	}
	public void createTitle( CATDialog cb  , CATNotification  nf , Object co)
	{
		lblTitle.setTitle(msgCatalog.get(catNlsFileName,
				"ENOVCatSearchEdit.frmTitle.lblTitle.Title"));
	}

	public void createNext( CATDialog cb  , CATNotification  nf , Object co)
	{
		btnNext.setTitle(msgCatalog.get(catNlsFileName,
				"ENOVCatSearchEdit.frmTitle.btnNext.Title"));
	}

	public void createCancel( CATDialog cb  , CATNotification  nf , Object co)
	{
		btnCancel.setTitle(msgCatalog.get(catNlsFileName,
				"ENOVCatSearchEdit.frmTitle.btnCancel.Title"));
	}
	public void createObjectTypeLabel(CATDialog cb  , CATNotification  nf , Object co)
	{
		lblObjectType.setTitle(msgCatalog.get(catNlsFileName,
				"ENOVCatSearchEdit.frmMapping.frmObjectType.lblObjectType.Title"));
	}
	
	/**
	 * The only object type offered, so every mapping row gets Part as its PLM type.
	 */
	public void createObjectTypeLst(CATDialog cb  , CATNotification  nf , Object co)
	{
		lstObjectType.addItem("Part");
	}
	
	public void createEnoviaAttrLbl(CATDialog cb  , CATNotification  nf , Object co)
	{
		lblEnoviaAttr.setTitle(msgCatalog.get(catNlsFileName,
				"ENOVCatSearchEdit.frmMapping.frmMappingSelection.lblEnoviaAttr.Title"));		
	}
	
	public void createEnoviaAttrLst(CATDialog cb  , CATNotification  nf , Object co)
	{
		// Recreated on each call, so onAdd and onRemove need this to have run; any names removed
		// by earlier pairs reappear.
		enovAttrLst = new Vector();
		
		enovAttrLst.add("V_name");
		enovAttrLst.add("V_ID");
		enovAttrLst.add("V_description");
		enovAttrLst.add("V_project");
		enovAttrLst.add("V_organization");
		enovAttrLst.add("V_user");
		enovAttrLst.add("V_status");

		lstEnoviaAttr.setEnable(isBottomCls);
		populateList(enovAttrLst, lstEnoviaAttr, isBottomCls);
	}
	
	/**
	 * Empties the combo by always removing index 0, then adds the strings of vect in order; a null
	 * vect just leaves it empty.
	 */
	public void populateList(Vector vect, CATComboBox list, boolean enable)
	{
			
		if(list != null)
		{
			// i stays 0: the first item is removed until the list is empty
			int i = 0;
			while(i < list.getItemCount())
			{
				list.removeItem(i);
			}
		}
		
		
		if(vect != null)
		{
			for(int i = 0; i < vect.size(); i++)
			{
				list.addItem((String)vect.get(i));
			}
		}

	}
	
	public void createSDMAttrLbl(CATDialog cb  , CATNotification  nf , Object co)
	{
		lblSDMAttr.setTitle(msgCatalog.get(catNlsFileName,
				"ENOVCatSearchEdit.frmMapping.frmMappingSelection.lblSDMAttr.Title"));		
	}
	
	public void createSDMAttrLst(CATDialog cb  , CATNotification  nf , Object co)
	{
		lstSDMAttr.setEnable(isBottomCls);
		populateList(SDMAttrLst, lstSDMAttr, isBottomCls);
	}
	
	public void createAdd(CATDialog cb  , CATNotification  nf , Object co)
	{
		btnAdd.setTitle(msgCatalog.get(catNlsFileName,
				"frmMapping.frmMappingSelection.btnAdd.Title"));
		btnAdd.setEnable(isBottomCls);
	}
	public void createRemove(CATDialog cb  , CATNotification  nf , Object co)
	{
		btnRemove.setTitle(msgCatalog.get(catNlsFileName,
				"frmMapping.frmMappingSelection.btnRemove.Title"));
		btnRemove.setEnable(isBottomCls);
	}
	
	/**
	 * On Add button on mapping dialog
	 * Removes items from ENOVIA and SDM lists and populates mapping table with values
	 */
	public void onAdd(CATDialog iDialog,
			CATNotification iEventData, Object iUserData) {
		
		// All three selections must be non-null and non-empty, otherwise the click does nothing.
		String enovAttr    = lstEnoviaAttr.getSelection();
		String sdmAttr     = lstSDMAttr.getSelection();
		String objType	   = lstObjectType.getSelection();
		
		if(attrMapping == null)
		{
			attrMapping = new HashMap();
		}
		
		if(enovAttr == null || sdmAttr == null || objType == null || enovAttr.equals("") || sdmAttr.equals("") || objType.equals(""))
		{}
		else
		{
			// Keyed by SDM label, so each SDM attribute holds one ENOVIA name. For example,
			// pairing V_name with a label Weight stores Weight to V_name, drops both names from
			// their vectors and combos, and appends a row Part, V_name, Weight.
			attrMapping.put(sdmAttr, enovAttr);
			SDMAttrLst.remove(sdmAttr);
			enovAttrLst.remove(enovAttr);
			lstEnoviaAttr.removeItem(enovAttr);
			lstSDMAttr.removeItem(sdmAttr);
			EnovMappingObject res = new EnovMappingObject();
			res.setEnovAttrName(enovAttr);
			res.setSdmAttrName(sdmAttr);
			res.setPLMObjType(objType);
			if(row_result == null)
			{
				row_result = new ENOVNCIRowResult();
			}
			row_result.addObject(res);
			// The new row only appears through this redraw, which rebuilds the whole table model.
			drawTbl();
		}
		
	}
	
	public void onRemove(CATDialog iDialog,
			CATNotification iEventData, Object iUserData) {
		
		// Each selected table key carries a Row parameter, the index of its pair in row_result;
		// the pair is read back from that index before the row is removed.
		String[] keys= tblMapping.getSelectedKeys();
		if(keys != null)
		{
			for (int i = 0; i < keys.length ; i++)
			{				
				PortalUID instUID= PortalUID.getPortalUID(keys[i]);		
				Map keyParameters= instUID.extractParameters ();		
				String sRow= (String) keyParameters.get("Row");

				if(sRow != null && !sRow.equals(""))
				{		
					if(row_result !=null)
					{
						EnovMappingObject value = (EnovMappingObject)row_result.getObject(Integer.parseInt(sRow));
						String enovAttrName = value.getEnovAttrName();
						String sdmAttrName = value.getSdmAttrName();
	    		
						// The names go back to their combos and vectors, the pair leaves
						// row_result and attrMapping, and the table is redrawn with its selection
						// cleared.
						if(enovAttrName != null && sdmAttrName != null && !enovAttrName.equals("") && !sdmAttrName.equals(""))
						{
							enovAttrLst.add(enovAttrName);
							SDMAttrLst.add(sdmAttrName);
							row_result.removeObject(Integer.parseInt(sRow));
							attrMapping.remove(sdmAttrName);
							lstEnoviaAttr.addItem(enovAttrName);
							enovAttrLst.add(enovAttrName);
							lstSDMAttr.addItem(sdmAttrName);
							SDMAttrLst.add(sdmAttrName);
							drawTbl();
							tblMapping.setSelectedKeys(null);
						}		
					}
				}
			}	
			
		}
	}
	public void createMappingTbl(CATDialog cb  , CATNotification  nf , Object co){
			
		drawTbl();
	}
	
	/**
	 * Populate mapping table from NCIRowResult object
	 */
	public void drawTbl()
	{
		try{
		// A fresh model is built on every redraw; if an exception comes before setKeyModel, the
		// trace records it and the table keeps its previous model.
		SDMResultsTableModel tableModel			= new SDMResultsTableModel(tblMapping);
		// getAttributeDefMappingTbl runs first and also gives row_result its column mapping before
		// init reads row_result.
		tableModel.init(getAttributeDefMappingTbl(),row_result);
		tblMapping.setKeyModel(tableModel);		
		tblMapping.setSelectionMode(1);
		} catch (Exception e)
		{
			trace.traceText("Exception while creating table");
			e.printStackTrace();
		}
	}
	
	/**
	 * 
	 * @return column definitions of the mapping table
	 */
	public PPRAttributesDefinitionIF getAttributeDefMappingTbl()
	{
		try{
			PPRAttributesDefinition attrDef = new PPRAttributesDefinition();
	        	        
			int lTextAlignment = 0;

            // Label
		    PPRNLSString lLabel = new PPRNLSString("ENOVIA Attribute");
			
			PPRAttributeDefinition enovAttr = new PPRAttributeDefinition(lLabel , lTextAlignment);
			        	
			lLabel = new PPRNLSString("SDM Attribute");
			PPRAttributeDefinition sdmAttr = new PPRAttributeDefinition(lLabel , lTextAlignment);
			
			lLabel = new PPRNLSString("PLM Object Type");
			PPRAttributeDefinition objType = new PPRAttributeDefinition(lLabel , lTextAlignment);
			
			// Add objects to definition
			attrDef.add(objType);
			attrDef.add(enovAttr);
			attrDef.add(sdmAttr);
			// Keys are the column label texts and values the row_result field names, so a changed
			// label needs its key changed too; with a null row_result no mapping is set.
			HashMap colMapping = new HashMap();
			colMapping.put("ENOVIA Attribute", "PLMAttribute");
			colMapping.put("SDM Attribute", "SDMAttribute");
			colMapping.put("PLM Object Type", "PLMType");
			if(row_result != null)
				row_result.setAttrMapping(colMapping);

			return attrDef;
			
		} catch (Exception e)
		{
			trace.traceText("Exception while creating ppr attributes");
			e.printStackTrace();
			// drawTbl passes this null on to init.
			return null;
		}
	}
	
	/**
	 * 
	 * On Next button on mapping dialog calls Category spec dialog 
	 */	
	public void onNext(CATDialog iDialog,
			CATNotification iEventData, Object iUserData) {
	
		// attrMapping is null if no pair was ever added, and clsProperties belongs to the last
		// class found; both are set before the next dialog is stacked.
		_session.setProperty("ENOVSDMMapping", attrMapping);
		_session.setProperty("SDMATTR", clsProperties);
		/* Stack the dialog */
		CATDocumentManager.getDocumentManager(iDialog).stack(
				"CustomPartClsSpec", iDialog.getName());
	}
}
