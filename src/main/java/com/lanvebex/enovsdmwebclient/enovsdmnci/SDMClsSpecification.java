/*
 * Lets the user pick a category in a path editor, shows that category's attributes as labelled
 * text fields or YES/NO/None combo boxes, and on Finish creates or maps a supplier, manufacturer
 * or internal item. createCatEditor builds the path editor and loads the default category's
 * properties. createCatSpecification and onPathChanged fetch properties, then call clearFields and
 * displayClsSpecs, which name each widget "text"+i and record its alias. onFinish calls
 * extractItemAttr to read the widgets back into itmAttrVal, then runs the create method chosen by
 * the ITEM_TYPE session property. The invoke*Properties methods use result_model, so one of the
 * two create* callbacks must have run first.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit.SearchEditKeyPathTreeModel;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * State shared across callbacks: dbNameSelectedCls and isBottomCls come from the selected
 * category, count and the alias map from the last displayClsSpecs, and itmAttrVal from the last
 * extractItemAttr.
 */
public class SDMClsSpecification extends CATUserDialog
{
	/**
	 * Web part frames holding the category editor and the
	 * category specification frames.
	 * <br>
	 *		 
	 * @see com.lanvebex.catjdialog.CATWebPartFrame
	 */
	public CATWebPartFrame		webFrmCatEditor;
	public CATWebPartFrame		webFrmCatSpecification;
    /**
     * Frames contained in the web part frames.
     * <br>
     *		 
     * @see com.lanvebex.catjdialog.CATFrame
     */
	public CATFrame		frmCatEditor;
	public CATFrame		frmCatSepcifications;
	public CATFrame		frmAction;
		
	/**
	* Finish and Cancel buttons.
	*/
	public CATButton	btnFinish;
	public CATButton	btnCancel;
	
	
	/**
	* Main Dialog Box
	*/
	public CATDialogBox		dlgClsSpec;
	public CATDialogFrame	dlgFrmClsSpec;
	
	/**
	 * NCIResultModel
	 * Used for NCI functionality of showing the Category
	 */    
	protected 	NCIResultModel result_model;
	
	// Session attributes	
	protected 	CATSession _session;
	
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
	
	//Vector to hold the cls specifications
	protected Vector 	clsProperties;
	
	//Item Attributes Words mapping Hashmap
	protected HashMap   itmAttrAliasMapping;
	
	public	CATPathEditor 		pathEditor;	
	
	// Class Name of the Selected Item
	protected	String			dbNameSelectedCls = "";
	
	/**
	 * Set from the selected category's SDMDBObject and false for the default category; it enables
	 * or disables every generated field and the Finish button, so the default form is read-only.
	 */
	protected 	boolean 		isBottomCls= false;
	
	/**
	 * Form name passed to getClsProperties; both create callbacks reset it to "DETAIL" when it is
	 * null or empty.
	 */
	protected 	String			formName= "DETAIL";
	
	//Vector to hold the updated values
	protected 	Vector itmAttrVal;
	
	//CLASS_NAME
	protected 	String clsName;
	
	//No of textboxes
	protected int count = 0;
	
	/**
	 * Taken from the session current at construction and used for the validation error and the
	 * success status texts.
	 */
	protected CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
	
	/**
	 * Maps combo box display text to the value stored for it; created on the first BOOLEAN
	 * attribute, and extractItemAttr reads it for every combo box.
	 */
	protected HashMap lstBoxMapping;
	
    /** 
     * Constructor of the class SDMClsSpecification.
     * @param       oContainer the container of this basic dialog box.
     * @param       strName the name of the basic dialog to create.
     */
	public SDMClsSpecification (CATDialog oContainer, String strName)
	{
		// The dialog name "SDMClsSpecification" is also the catalog prefix used for the validation
		// message in extractItemAttr.
		super (oContainer, strName, "SDMClsSpecification");		
		_session = CATSession.getCurrentSession();		
	}
	/**
	 * Constructor
	 */
	public  SDMClsSpecification()
	{	
		_session = CATSession.getCurrentSession();		
	}
	
	/**
	 * Callback Methods
	 */
	public void onPathChanged (CATDialog calledDlg , CATNotification notif , Object userData)
	{	
		// The last element of the key path is the selected category name; when the path is null,
		// clsName keeps its previous value.
		String[] values = pathEditor.getKeyPath();
		if(values!=null)
		clsName = values[values.length -1];
		
		// A new model is used for this lookup instead of result_model, so the model later used by
		// the properties dialogs is unchanged.
		NCIResultModel rModel = new NCIResultModel();
		SDMDBObject sdm_obj = rModel.getSelectedClsAttributes(clsName);
		
		// When no category matches, the displayed fields and the stored category stay as they
		// were.
		if(sdm_obj != null)
		{
			dbNameSelectedCls = sdm_obj.getDBName();
			isBottomCls = sdm_obj.getIsBottomCls();
			// Properties are fetched before the old widgets are cleared, then the form is rebuilt
			// from them.
			clsProperties =  rModel.getClsProperties(dbNameSelectedCls,formName);
			clearFields();
			displayClsSpecs(clsProperties);
			
		}	
	}
		
    /**
    * Builds the Category Browser
    * Supplemental_Information attributes should be shown
    */ 
	public void createCatEditor (CATDialog calledDlg , CATNotification notif , Object userData)
	{	
		pathEditor = new CATPathEditor(frmCatEditor , "CategorySelector");
		SearchEditKeyPathTreeModel catModel = new SearchEditKeyPathTreeModel(pathEditor);
		pathEditor.setKeyPathModel(catModel);
		// The callback is bound by method name, so renaming onPathChanged would silently stop
		// category changes from refreshing the form.
		pathEditor.addCallback(
			pathEditor.getPathChangedNotification(),
			this, "onPathChanged",
			null);
		pathEditor.setMode(3);
		frmCatEditor.setConstraints( pathEditor, new GC( 1, 1, 1, 1, 8, 8));
		// Starts on "Supplemental Information", paired below with db name CDM_SUPPLEMENTAL_INFO
		// and a non-bottom category, so the initial fields are disabled.
		String[] pathValue={"Supplemental Information"};
		pathEditor.setKeyPath(pathValue);
		
		dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
		isBottomCls= false;
		
		result_model = new NCIResultModel();		
		result_model.initCatBrowser();
		
		if(formName == null || formName.equals(""))
		{
			formName = "DETAIL";
		}	
		// Only loads the properties; createCatSpecification is what clears the frame and builds
		// the widgets.
		clsProperties =  result_model.getClsProperties(dbNameSelectedCls,formName);
    }
    
    /**
	* Builds the Category Specifications
	* Supplemental_Information attributes should be shown
	*/
	public void createCatSpecification(CATDialog calledDlg , CATNotification  notif , Object userData)
	{		
			// A model is created only when both are null; otherwise the one built by
			// createCatEditor is reused.
			if(clsProperties ==null && result_model == null )
			{
				result_model = new NCIResultModel();
			}
			result_model.initCatBrowser();		
			
			// Resets the category to the supplemental one but leaves isBottomCls as it was.
			dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
			
			if(formName == null || formName.equals(""))
			{
				formName = "DETAIL";
			}
			clsProperties =  result_model.getClsProperties(dbNameSelectedCls,formName);
			
			clearFields();
			displayClsSpecs(clsProperties);	        
	}
	
	public void clearFields()
	{
		// Removes the text fields, labels and combo boxes of the specification frame, destroying
		// and hiding each; other child types stay.
		Enumeration children = frmCatSepcifications.getChildren();
		if(children != null)
		{
			while (children.hasMoreElements())
			{
				Object child= children.nextElement();
				if(child!=null)
				{
	
					if(child instanceof CATTextField)
					{
						((CATTextField)child).requestDestruction();				 
						if(child!=null)
						((CATTextField)child).setVisibility(false);
					}
					if(child instanceof CATLabel)
					{
						((CATLabel)child).requestDestruction();					
						if(child!=null)
						((CATLabel)child).setVisibility(false);
	
					}
					if(child instanceof CATComboBox)
					{
						((CATComboBox)child).requestDestruction();					
						if(child!=null)
						((CATComboBox)child).setVisibility(false);
	
					}	
				}
			}
		}	
	}
	 
	/**
	 * count is the full attribute count, skipped ones included, so extractItemAttr visits every
	 * index and ignores those without a widget. For [CDM_NAME, Color (BOOLEAN), Weight], count is
	 * 3: row 0 gets nothing, row 1 gets label1 and combo "text1", row 2 gets label2 and text field
	 * "text2".
	 */
	public void displayClsSpecs(Vector clsProperties)
	{
		if(clsProperties != null)
		{	
			count = clsProperties.size();
			itmAttrAliasMapping = new HashMap();
			for(int i=0;i< clsProperties.size();i++)
			{
				//Get ITM_ATTR
				SDMAttribute itm_attr = (SDMAttribute)clsProperties.get(i);
				
				String itm_lbl = itm_attr.getLabel();
				String itm_db_name = itm_attr.getDBName();
				
				String itm_alias = itm_attr.getAlias();
				String is_primary = itm_attr.getIsPrimaryKey();
				String logicalType = itm_attr.getLoagicalType();
				
				//preparing Hash Map for creating and appending to a vector the item attributes of all selected SDMDBObject
				String fieldName = "text"+i;
				// The alias is stored for every index, including attributes that get no widget.
				itmAttrAliasMapping.put(fieldName,itm_alias);
			
				// Key columns and unlabeled attributes get no widget, so they never contribute a
				// value to itmAttrVal.
				if(itm_db_name.equals("CDM_NAME") || itm_db_name.equals("CDM_ORGANIZATION_CODE") || itm_db_name.equals("CDM_ID")
						|| (itm_lbl==null || itm_lbl.equals("")) )
				{
					// key columns and unlabeled attributes get no field
				}
				else
				{
					CATLabel lbl = new CATLabel(frmCatSepcifications, "label"+i);
					lbl.setTitle(itm_lbl);
					lbl.setLevel(1);
					// The label and its field share index i in the GC, with the label at 0 and the
					// field at 1.
					frmCatSepcifications.setConstraints( lbl, new GC( 0, i, 1, 1, 1, 1));
					
					// BOOLEAN attributes, in any case, become a combo box; every other logical
					// type becomes a text field.
					if(logicalType.equalsIgnoreCase("BOOLEAN"))
					{
						if(lstBoxMapping == null)	
						{
							lstBoxMapping = new HashMap();
						}
						CATComboBox combo_box = new CATComboBox(frmCatSepcifications,fieldName);
						String yes = "YES";
						String no = "NO";
						String none = "None";
						
						// Identity mapping refilled for each BOOLEAN attribute; repeated puts
						// overwrite the same keys.
						lstBoxMapping.put(yes ,"YES");
						lstBoxMapping.put(no, "NO");
						lstBoxMapping.put(none , "None");
						
						combo_box.addItem(yes);
						combo_box.addItem(no);
						combo_box.addItem(none);
						
						// Defaults to None, which extractItemAttr stores as an empty value.
						combo_box.setSelection(none);
						frmCatSepcifications.setConstraints( combo_box, new GC( 1, i, 1, 1, 1, 1));
						combo_box.setEnable(isBottomCls);					
						
					}
					else
					{
						CATTextField text = new CATTextField(frmCatSepcifications,fieldName);					
						frmCatSepcifications.setConstraints( text, new GC( 1, i, 1, 1, 1, 1));
						text.setWidth(50);
						//an expected format marks the field as mandatory
						if(is_primary!=null && is_primary.equalsIgnoreCase("true"))
						{
							// Primary-key attributes get a non-empty expected format, which
							// extractItemAttr treats as the mark of a mandatory field.
							text.setExpectedFormat(".");
						}
						text.setEnable(isBottomCls);
					}
					// Skipped when btnFinish is null; otherwise Finish follows isBottomCls after
					// every labelled attribute.
					if(btnFinish != null)
					{
						btnFinish.setEnable(isBottomCls);
					}					
				}
			}
		}		
	}
	 
	/**
	 * Rebuilds itmAttrVal in field-index order and returns false at the first empty mandatory text
	 * field after showing a severity-4 status; values read before that stay in itmAttrVal.
	 */
	public boolean extractItemAttr()
	{
		itmAttrVal=new Vector();
		for(int i=0;i<count;i++)
		{	String fieldName = "text"+i;
			// Indexes whose attribute was skipped have no child of that name, so the lookup
			// returns null and the index is passed over.
			CATDialog widget= frmCatSepcifications.getChild(fieldName);
			System.out.println("textFldObj::"+widget);
			if(widget!= null)
			{	
				if(widget instanceof CATTextField)
				{
					CATTextField txt_fld= (CATTextField)widget;
					//Get the txt field name text1,..
					String txt_name= txt_fld.getName();
					if(txt_name==null || txt_name.equals(""))
						continue;
					
					//Get the alias using txt_name
					String alias = (String)itmAttrAliasMapping.get(txt_name);
					
					//Get the attribute value that user has entered
					String attr_val= txt_fld.getText();
					
					/**
					 * An expected format marks a mandatory field
					 */
					String val = txt_fld.getExpectedFormat();
					// Only fields with an expected format are checked; other empty fields are
					// added with an empty value.
					if(val != null && !val.equals("") && attr_val.equals(""))
					{
						// The key is built from the dialog and frame names.
						String message = messageCatalog.get("SDMClsSpecification" , "dlgFrmClsSpec.SDMClsSpecification.webFrmCatEditor"+".ValidationError" );
						Message msg  = new Message(message, 4);
						LCAJDialogUtils.showStatusMessage(frmCatSepcifications, msg);
						return false;
					}
					//Add db name and attr val to SDMNameValue
					SDMNameValue db_name_val= new SDMNameValue(alias , attr_val);	
					itmAttrVal.add(db_name_val);
					
				}
				if(widget instanceof CATComboBox)
				{
					CATComboBox combo_box = (CATComboBox)widget;
					//Get the txt field name text1,..
					String txt_name= combo_box.getName();
					if(txt_name==null || txt_name.equals(""))
						continue;
					
					//Get the alias using txt_name
					String alias = (String)itmAttrAliasMapping.get(txt_name);
					
					//Get the attribute value that user has entered
					String attr_val= combo_box.getSelection();	
					//Map the selection to its stored value, "None" stores an empty value
					String db_val = (String)lstBoxMapping.get(attr_val);
					if(db_val.equals("None"))
						db_val = "";
					//Add db name and attr val to SDMNameValue
					SDMNameValue db_name_val= new SDMNameValue(alias , db_val);	
					itmAttrVal.add(db_name_val);
					
				}
				
			}
		}
		return true;
	}
	 
	public void onFinish (CATDialog calledDlg , CATNotification notif, Object userData)
	{
	
		// Nothing is written unless extraction passes; an ITEM_TYPE other than "S", "M" or "I"
		// does nothing.
		if( extractItemAttr())
		{	
			String itemType = (String)_session.getProperty("ITEM_TYPE");
			if(itemType.equals("S"))
			{
				//Create Supplier Item
				createNewSupplierItem(calledDlg);
			}
			else if(itemType.equals("M"))
			{
				//Create Manu Item
				createNewManufaturerItem(calledDlg);
				
			}
			else if(itemType.equals("I"))
			{
				//Create Internal Item
				createNewInternalItem(calledDlg);
			}
		}
	  
	}
	
	/**
	 * Reads the SUPP_ITEM_ATTR name/value vector from the session. An existing item is only mapped
	 * to the organization; a new one gets its specification inserted under dbNameSelectedCls, then
	 * the item inserted, then the mapping. Each model call returns true on error, which stops the
	 * chain and takes its text from getEditMessage.
	 */
	private void createNewSupplierItem(CATDialog calledDlg)
	{
		NCIResultModel rModel = new NCIResultModel();
		
		//Get SUPP_Item_attr from the session
		Vector v_supp_item_attr = (Vector) _session.getProperty("SUPP_ITEM_ATTR");

		//CDM_ITEM_ID	 CDM_ORGANIZATION	CDM_REVISION	Supplier
		String cdm_item_id="";
		String cdm_organization = "";
		// No branch below assigns the revision, so it is passed as an empty string.
		String cdm_revision = "";
		String supplier = "";
		// A name appearing twice in the vector keeps its last value.
		for(int i=0;i< v_supp_item_attr.size();i++)
		{
			SDMNameValue itm_attr = (SDMNameValue)v_supp_item_attr.elementAt(i);
			String db_name = itm_attr.getName();
			String db_val = itm_attr.getValue();
			if(db_name.equals("CDM_ITEM_ID"))
			{
				cdm_item_id = db_val;
			}
			else if(db_name.equals("CDM_ORGANIZATION"))
			{
				cdm_organization = db_val;
			
			}
			else if(db_name.equals("Supplier"))
			{
				supplier = db_val;
			}
			
		}
		
		boolean isError = false;
		
		String infoMessage = "";
		boolean itemExists = rModel.checkItem(cdm_item_id,cdm_organization,"S","CDM_SUPPLIER_ITEM");
		
		if(itemExists)
		{	
			// For an existing item the specification and item inserts are skipped, so the values
			// entered in the form are not stored.
			isError = rModel.mapItemToOrg(cdm_item_id,cdm_revision,"S",supplier,cdm_organization);
			if(isError)
			{
				infoMessage = rModel.getEditMessage();
			}
			else
			{
				invokeSupplierProperties(cdm_item_id,"S",cdm_organization,supplier,calledDlg,cdm_item_id);
				infoMessage = messageCatalog.get("NCIStatusMsg" , "NCIStatusMsgDlgFrm.NCISupplierItemSuccessfulMappingMessage");
			}
		}
		else
		{
			//Insert Specification
			isError = rModel.inserSuppletlInfo(itmAttrVal,dbNameSelectedCls,cdm_item_id,cdm_organization);
			
			if(isError)
			{
				infoMessage = rModel.getEditMessage();	
			}
			else
			//Insert Supplier Item
			{
				isError = rModel.inserItem(v_supp_item_attr,"S",cdm_item_id);
				
				if(isError)
				{
					infoMessage = rModel.getEditMessage();	
				}
				else
				{
					//map ITEM to ORG
					isError = rModel.mapItemToOrg(cdm_item_id,cdm_revision,"S",supplier,cdm_organization);
					if(isError)
					{
						infoMessage = rModel.getEditMessage();
					}
					else
					{
						//Invoke Supplier Properties Page
						invokeSupplierProperties(cdm_item_id,"S",cdm_organization,supplier,calledDlg,cdm_item_id);
						infoMessage = messageCatalog.get("NCIStatusMsg" , "NCIStatusMsgDlgFrm.NCISupplierItemSuccessfulInsertionMessage");
					}
				}	
			}
		}
		
		// build the status message
		Message msg;
		// Severity 4 is used for errors and 3 for success, matching the other create methods.
		if(isError)
		{
			msg = new Message(infoMessage, 4);
		}
		else
		{
			msg = new Message(infoMessage, 3);	
		}
		LCAJDialogUtils.showStatusMessage(calledDlg, msg);
		
	}
		
	/**
	 * Looks up the organization, specification and item object ids through result_model, then
	 * joins them as row ids. With ids 11, 22 and 33 the string is "SpecID=11|SI=22|SOrg=33". The
	 * PortalUID is placed in the session as a volatile property before the properties dialog is
	 * stacked.
	 */
	private void invokeSupplierProperties(String cdm_item_id, String itemType, String cdm_organization, String supplier, CATDialog calledDlg, String specId) 
	{
	    // STATE is required; it feeds the specification and item lookups.
	    String state = _session.getProperty("STATE").toString();
	    
	    String orgobjId = result_model.getOrgobjId(supplier);
	    
	    // The specification is looked up by the item id, which the callers pass as specId.
	    String specObjId = result_model.getSupplInofObjId(specId,cdm_organization,dbNameSelectedCls,state);

	    String itemObjId = result_model.getItemObjId(cdm_item_id, "S", cdm_organization,"",state);
	    
	    StringBuffer rowIds = new StringBuffer();
	    rowIds.append("SpecID=");
	    rowIds.append(specObjId);
	    rowIds.append("|");
	    rowIds.append("SI=");
	    rowIds.append(itemObjId);
	    rowIds.append("|");
	    rowIds.append("SOrg=");
	    rowIds.append(orgobjId);
		
	    PortalUID  portalUID =  PortalUID.getPortalUID("SDM",
	                                                  "ITEM",
	                                                  rowIds.toString(),
	                                                  "SUPP_ITEM_WITH_SPEC");
	    // Row "0" with the item's object id as the row object.
	    portalUID.addParameter("Row", "0");
	    portalUID.addParameter("RowObjectId", itemObjId);
	    
	    portalUID.addParameter("CONTENT_TYPE", "SUPP_ITEM_WITH_SPEC");
	    portalUID.addParameter("invokerComponent","ResultsComponent");
	    portalUID.addParameter("itemType", "SUPP_ITEM_WITH_SPEC");
	    portalUID.addParameter("isWithSpec", String.valueOf(true));
	    
	   
	    _session.setVolatileProperty("PortalUID", portalUID);
	    //invoke ObjectProperties dlg
	    CATDocumentManager.getDocumentManager(calledDlg).stack("pprObjectProperties", calledDlg.getName());
	}
	
	/**
	 * Same flow as the supplier case, using MANU_ITEM_ATTR, type "M", the "Manufacturer" attribute
	 * and the CDM_MANUFACTURER_ITEM check.
	 */
	private void createNewManufaturerItem(CATDialog calledDlg)
	{
		NCIResultModel rModel = new NCIResultModel();
		
		//Get MANU_Item_attr from the session
		Vector v_manu_item_attr = (Vector) _session.getProperty("MANU_ITEM_ATTR");

		//CDM_ITEM_ID	 CDM_ORGANIZATION	CDM_REVISION	Manufaturer
		String cdm_item_id="";
		String cdm_organization = "";
		String cdm_revision = "";
		String manufacturer = "";
		for(int i=0;i< v_manu_item_attr.size();i++)
		{
			SDMNameValue itm_attr = (SDMNameValue)v_manu_item_attr.elementAt(i);
			String db_name = itm_attr.getName();
			String db_val = itm_attr.getValue();
			if(db_name.equals("CDM_ITEM_ID"))
			{
				cdm_item_id = db_val;
			}
			else if(db_name.equals("CDM_ORGANIZATION"))
			{
				cdm_organization = db_val;
			
			}
			else if(db_name.equals("Manufacturer"))
			{
				manufacturer = db_val;
			}
			
		}
		
		boolean isError = false;
		
		String infoMessage = "";
		boolean itemExists = rModel.checkItem(cdm_item_id,cdm_organization,"M","CDM_MANUFACTURER_ITEM");
		
		if(itemExists)
		{	
			isError = rModel.mapItemToOrg(cdm_item_id,cdm_revision,"M",manufacturer,cdm_organization);
			if(isError)
			{
				infoMessage = rModel.getEditMessage();
			}
			else
			{
				invokeManufacturerProperties(cdm_item_id,"M",cdm_organization,manufacturer,calledDlg,cdm_item_id);
				infoMessage = messageCatalog.get("NCIStatusMsg" , "NCIStatusMsgDlgFrm.NCIManufItemSuccessfulMappingMessage");
			}
			
			
		}
		else
		{
			//Insert Specification
			isError = rModel.inserSuppletlInfo(itmAttrVal,dbNameSelectedCls,cdm_item_id,cdm_organization);
			
			if(isError)
			{
				infoMessage = rModel.getEditMessage();	
			}
			else
			{
				//Insert Manu Data
				isError = rModel.inserItem(v_manu_item_attr,"M",cdm_item_id);		
				if(isError)
				{
					infoMessage = rModel.getEditMessage();	
				}
				else
				{
					//map ITEM to ORG
					isError = rModel.mapItemToOrg(cdm_item_id,cdm_revision,"M",manufacturer,cdm_organization);
					if(isError)
					{
						infoMessage = rModel.getEditMessage();
					}
					else
					{
						//Invoke Manufacutrer Properties Page
						invokeManufacturerProperties(cdm_item_id,"M",cdm_organization,manufacturer,calledDlg,cdm_item_id);
						infoMessage = messageCatalog.get("NCIStatusMsg" , "NCIStatusMsgDlgFrm.NCIManufItemSuccessfulInsertionMessage");
					}
				}
			}
		}
		
		// build the status message
		Message msg;
		if(isError)
		{
			msg = new Message(infoMessage, 4);
		}
		else
		{
			msg = new Message(infoMessage, 3);	
		}
		LCAJDialogUtils.showStatusMessage(calledDlg, msg);
		
	}
	
	/**
	 * Same as invokeSupplierProperties, with MI/MOrg row ids and the MANU_ITEM_WITH_SPEC content
	 * type.
	 */
	private void invokeManufacturerProperties(String cdm_item_id,String itemType, String cdm_organization, String manufacturer, CATDialog calledDlg, String specId) 
	{
		    String state = _session.getProperty("STATE").toString();
		    
		    String orgobjId = result_model.getOrgobjId(manufacturer);
		    
		    String specObjId = result_model.getSupplInofObjId(specId,cdm_organization,dbNameSelectedCls,state);
		
		    String itemObjId = result_model.getItemObjId(cdm_item_id, "M", cdm_organization,"",state);
		    
		    StringBuffer rowIds = new StringBuffer();
		    rowIds.append("SpecID=");
		    rowIds.append(specObjId);
		    rowIds.append("|");
		    rowIds.append("MI=");
		    rowIds.append(itemObjId);
		    rowIds.append("|");
		    rowIds.append("MOrg=");
		    rowIds.append(orgobjId);
		
		    
		    PortalUID  portalUID =  PortalUID.getPortalUID("SDM",
		                                                  "ITEM",
		                                                  rowIds.toString(),
		                                                  "MANU_ITEM_WITH_SPEC");
		    portalUID.addParameter("Row", "0");
		    portalUID.addParameter("RowObjectId", itemObjId);
		    
		    portalUID.addParameter("CONTENT_TYPE", "MANU_ITEM_WITH_SPEC");
		    portalUID.addParameter("invokerComponent","ResultsComponent");
		    portalUID.addParameter("itemType", "MANU_ITEM_WITH_SPEC");
		    portalUID.addParameter("isWithSpec", String.valueOf(true));
		    
		   
		    _session.setVolatileProperty("PortalUID", portalUID);
		    //invoke ObjectProperties dlg
		    CATDocumentManager.getDocumentManager(calledDlg).stack("pprObjectProperties", calledDlg.getName());
		}
	
	/**
	 * Same chain as the other item types, plus the revision and "Consumer Organisation" attributes
	 * and an extra mapItemToPLMItem step after the organization mapping; on success with plugins
	 * enabled, a workflow is started for the new item.
	 */
	private void createNewInternalItem(CATDialog calledDlg)
	{
		NCIResultModel rModel = new NCIResultModel();
		
		//Get INTERNAL_Item_attr from the session
		Vector v_internal_item_attr = (Vector) _session.getProperty("INTERNAL_ITEM_ATTR");

		//CDM_ITEM_ID	 CDM_ORGANIZATION	CDM_REVISION
		String cdm_item_id="";
		String cdm_organization = "";
		String cdm_revision = "";
		String consumer_organization = "";
		for(int i=0;i< v_internal_item_attr.size();i++)
		{
			SDMNameValue itm_attr = (SDMNameValue)v_internal_item_attr.elementAt(i);
			String db_name = itm_attr.getName();
			String db_val = itm_attr.getValue();
			if(db_name.equals("CDM_ITEM_ID"))
			{
				cdm_item_id = db_val;
			}
			else if(db_name.equals("CDM_ORGANIZATION"))
			{
				cdm_organization = db_val;
			
			}
			else if(db_name.equals("CDM_REVISION"))
			{
				cdm_revision = db_val;
			}
			else if(db_name.equals("Consumer Organisation"))
			{
				consumer_organization = db_val;
			}
		}
		
		boolean isError = false;
		
		String infoMessage = "";
		String linkId = null;
		String approvalStatus = "APPROVED";
		
		String isPluginsEnable = "false";
		// CES_EPM_PLUGINS equal to "true" in any case gives PENDING_APPROVAL and the workflow;
		// absent or any other value gives APPROVED and no workflow.
		String plugins = System.getProperty("CES_EPM_PLUGINS");
		if(plugins != null)
			isPluginsEnable = plugins;
		
		if(isPluginsEnable.equalsIgnoreCase("true"))
			approvalStatus = "PENDING_APPROVAL";
		
		boolean itemExists = rModel.checkItem(cdm_item_id,cdm_organization,"I","CDM_INTERNAL_ITEM");
		
		if(itemExists)
		{	
			isError = rModel.mapItemToOrg(cdm_item_id,cdm_revision,"I",consumer_organization,cdm_organization);
			if(isError)
			{
				infoMessage = rModel.getEditMessage();
			}
			else
			{
				// On the mapping path the returned link id is not used; the workflow is started
				// only on the insertion path.
				linkId = invokeInternalItemProperties(cdm_item_id,"I",cdm_organization,consumer_organization,calledDlg,cdm_item_id);
				infoMessage = messageCatalog.get("NCIStatusMsg" , "NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulMappingMessage");
			}
			
		}
		else
		{
			//Insert Specification
			isError = rModel.inserSuppletlInfo(itmAttrVal,dbNameSelectedCls,cdm_item_id,cdm_organization);
			
			if(isError)
			{
				infoMessage = rModel.getEditMessage();	
			}
			else
			{
				//Insert Internal Item
				isError = rModel.inserItem(v_internal_item_attr,"I",cdm_item_id);
								
				if(isError)
				{
					infoMessage = rModel.getEditMessage();	
				}
				else
				{
					//map ITEM to ORG
					isError = rModel.mapItemToOrg(cdm_item_id,cdm_revision,"I",consumer_organization,cdm_organization);
					if(isError)
					{
						infoMessage = rModel.getEditMessage();
					}
					else
					{
						// Map item to PLM Item
						isError = rModel.mapItemToPLMItem(cdm_item_id, "I", cdm_organization, cdm_revision , approvalStatus);
						if(isError)
						{
							infoMessage = rModel.getEditMessage();
						}
						else
						{
							linkId = invokeInternalItemProperties(cdm_item_id,"I",cdm_organization,consumer_organization,calledDlg,cdm_item_id);
							infoMessage = messageCatalog.get("NCIStatusMsg" , "NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulInsertionMessage");
							
							if(isPluginsEnable.equalsIgnoreCase("true"))
							{
								try
								{
									// Runs only when a link id was returned. A failure turns the
									// status into an error showing the exception text, though the
									// properties dialog has already been stacked.
									if(linkId != null)
									{	
										SdmNciPlugin plugin = new SdmNciPlugin();
										plugin.createAndStartWorkflow(linkId, "EMANAGER", "NCI_Part_Introduction", "promotepart", "INT_ITEM_WITH_SPEC");
									}
									
								}
								catch(Exception e)
								{
									e.printStackTrace();
									isError = true;
									infoMessage = e.toString();
								}
								
							}
						}
						
					}
				}
			}
		}
		
		// build the status message
		Message msg;
		if(isError)
		{
			msg = new Message(infoMessage, 4);
		}
		else
		{
			msg = new Message(infoMessage, 3);	
		}
		LCAJDialogUtils.showStatusMessage(calledDlg, msg);
		
	}
	
	/**
	 * Same lookups as the supplier case with II/COrg row ids and no invokerComponent parameter;
	 * returns the PortalUID string escaped by makeXMLParseble for use as the workflow link id.
	 */
	private String invokeInternalItemProperties(String cdm_item_id,String itemType, String cdm_organization, String consumerOrg, CATDialog calledDlg, String specId) 
	{
	    String state = _session.getProperty("STATE").toString();
	    
	    String orgobjId = result_model.getOrgobjId(consumerOrg);
	    
	    String specObjId = result_model.getSupplInofObjId(specId,cdm_organization,dbNameSelectedCls,state);

	    String itemObjId = result_model.getItemObjId(cdm_item_id, "I", cdm_organization,"",state);
	    
	    StringBuffer rowIds = new StringBuffer();
	    rowIds.append("SpecID=");
	    rowIds.append(specObjId);
	    rowIds.append("|");
	    rowIds.append("II=");
	    rowIds.append(itemObjId);
	    rowIds.append("|");
	    rowIds.append("COrg=");
	    rowIds.append(orgobjId);

	    PortalUID  portalUID =  PortalUID.getPortalUID("SDM",
	                                                  "ITEM",
	                                                  rowIds.toString(),
	                                                  "INT_ITEM_WITH_SPEC");
	    portalUID.addParameter("Row", "0");
	    portalUID.addParameter("RowObjectId", itemObjId);
	    
	    portalUID.addParameter("CONTENT_TYPE", "INT_ITEM_WITH_SPEC");
	    portalUID.addParameter("itemType", "INT_ITEM_WITH_SPEC");
	    portalUID.addParameter("isWithSpec", String.valueOf(true));
	    
	   
	    _session.setVolatileProperty("PortalUID", portalUID);
	    //invoke ObjectProperties dlg
	    CATDocumentManager.getDocumentManager(calledDlg).stack("pprObjectProperties", calledDlg.getName());
	    
	    return makeXMLParseble(portalUID.toString());
	}
	
	 /**
	  * Splits on '&' and rejoins the pieces with "&amp;", so "a=1&b=2" becomes "a=1&amp;b=2".
	  * StringTokenizer drops empty tokens, so "a&&b" becomes "a&amp;b", and leading or trailing
	  * '&' disappear.
	  */
	 private String makeXMLParseble(String portalRef)
	    {
	        // Escapes the '&' separators of the portal reference for XML
	        StringBuffer xmlParsebleStr = null;
	        StringTokenizer tokenizer = null;
	        String token = null;
	        xmlParsebleStr = new StringBuffer();
	        boolean first = true;
	        tokenizer = new StringTokenizer(portalRef,"&");
	        
	        while(tokenizer.hasMoreElements()) 
			{
				token = (String)tokenizer.nextElement();
				if(first==false)
				{
					xmlParsebleStr.append("&amp;");
				}
				if(first == true )
					first= false;
				
				xmlParsebleStr.append(token);
				
			}
	        return xmlParsebleStr.toString();
	    }
	public void onCancel (CATDialog calledDlg , CATNotification notif , Object userData)
	{
		// Unstacks the current document without writing anything.
		CATDocumentManager.getDocumentManager(calledDlg).unstack();
	}
	
	public void setEnable(CATDialog calledDlg, CATNotification notif ,Object userData)
	{
		// Callback that keeps the Finish button in step with isBottomCls; btnFinish must already
		// exist.
		btnFinish.setEnable(isBottomCls);
	}
}
