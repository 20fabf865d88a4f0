/*
 * Drives a two-frame wizard that creates a supplier item, using the base WizardController's frame
 * index `_currFrame` and dialog buttons. Frame 0 builds label and text rows from the item
 * attributes that NCIResultModel returns, plus a creator-organization row and a supplier row.
 * Those two rows get selector links whose choices come back through session properties and are
 * held in fields until extraction. On Next, processFrame checks mandatory fields and rejects an
 * item-to-organization combination that already exists. Frame 1 holds a class path editor, and
 * each path change rebuilds the specification fields, including pointer sub-rows that a
 * valid-values popup fills. Submit either maps an existing item to the supplier, sends one
 * combined web-service command, or performs three chained inserts, and then opens the properties
 * page.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprnblcabase.controller.WizardController;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmwebservices.types.Parameter;
import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIClientServices;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIUtils;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Document;

public class CESSupplierItem  extends WizardController {

	/**
	 * Both constructors reassign this field, so the initializer value is only used until the
	 * constructor body runs.
	 */
	public CATSession				_session			= CATSession.getCurrentSession();
	/**
	 * Taken from the current session when the object is built, even when the dialog constructor
	 * later points `_session` at the dialog's own session.
	 */
	private CATMessageCatalog		messageCatalog		= CATSession.getCurrentSession().getMessageCatalog();
	

	/**
	 * Keyed by attribute alias, with the value "pointedClassDBName|pointedClass". It is rebuilt on
	 * every displayClsSpecs call and handed to the valid-values selector through the
	 * ADMIN_EDIT_POINTER_INFO session property. Aliases must be non-null because Hashtable rejects
	 * null keys.
	 */
	protected  Hashtable 					_pointerInfoHT = null;
	//	ht to store link name and the corresponding dbname..
	protected Hashtable linkDBName=null;
	//	vector to store textbox names..
	public Vector txtBoxNames=null;

	/**
	 * The names of these two frames match the entries returned by getFrameNames.
	 */
	public  com.lanvebex.catjdialog.CATFrame NewSupplierItem;
	public  com.lanvebex.catjdialog.CATFrame SDMClsSpecification;
	
	// maps pointer dbname paths to their text fields
	public  Hashtable dbNameTxtBox=null;
	
	
	/**
	 * The service handle and session token are looked up only in the transaction-management branch
	 * of createNewSupplierItem.
	 */
	private com.lanvebex.sdmwebservices.ISDMWebServices sdmservices = null;
		private com.lanvebex.catjwsinfra.SessionToken sdmSessionToken = null;
		private NCIUtils nciUtils = null;
		/**
		 * Filled by initFile from CESProperties.properties and read only for
		 * ENABLE_TRANSACTION_MANAGEMENT.
		 */
		private Properties _fileProperty=new Properties();
		
    public com.lanvebex.catjdialog.CATWebPartFrame webFrmNewSupItem;
  public com.lanvebex.catjdialog.CATFrame frmSuppItem;
  
  /**
   * Created in createSuppItem and again in createCatEditor; the submit path and
   * invokeSupplierProperties reuse whichever instance was assigned last.
   */
  private NCIResultModel result_model;
  
  /**
   * The resfile argument is not used; only the dialog's session is kept.
   */
  public CESSupplierItem(com.lanvebex.catjdialog.CATDialog dialog, String resfile) {
    this._session = dialog.getSession();
  }

  public CESSupplierItem() {
    this._session = CATSession.getCurrentSession();
  }
  
  /**
   * In order to enter the _currFrame index choreography of a routine
   */
  protected boolean processFrame() {
  
    // Frame 0 returns onNextFrame1's answer to the wizard base, while frame 1 always returns true,
    // even when doSubmit stopped on a validation error or a failed insert.
    boolean result = true;

    switch (_currFrame) {
	  
      case 0: // First Frame

          // Frame 0 validation covers both mandatory fields and the duplicate item-to-organization
          // check, so either one can return false here.
          result = onNextFrame1();

        break;
    
      
      case 1: // Second Frame  - > Last Frame

    	  // Submission runs while the second frame is current, and its outcome reaches the user
    	  // only as a status message, not as this method's result.
    	  doSubmit();
        break;

      default:
        ;
    }
    
    return result;

  }

	public void createMainFr(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification notification, Object data){

	}


  

  /**
   * To instanciate the 2 dialog frames and the wizard's behaviours.
   */
  public void onCreate(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification     notification, java.lang.Object             data)
  {
    try{
          // Runs the base wizard setup before the first frame is shown and before any callbacks
          // are attached to `_dialogBox`.
          super.onCreate(dialog, notification, data);

        
          // Prepare frames
          showFrame(0);
  
          // Add Callbacks        
          _dialogBox.addCallback(_dialogBox.getOKNotification()     , this, "displayNextFrame", null);
          // The APPLY button is labelled as the Back button by internalSetDialogBoxButtons, so its
          // notification is wired to the previous-frame handler.
          _dialogBox.addCallback(_dialogBox.getAPPLYNotification(), this, "displayPrevFrame"  , null);
          
    } catch (Exception e){
  		// Any setup exception is only printed, and the dialog stays open in whatever state it
  		// reached.
  		e.printStackTrace();
  	}
        
  }
  

  public void onApply(com.lanvebex.catjdialog.CATDialog dialog, com.lanvebex.catjdialog.CATNotification     notification, java.lang.Object             data) {  
	  // Back only has an effect on the second frame; on frame 0 the APPLY button is disabled
	  // anyway.
	  trace.traceText( "in OnApply");
    if( _currFrame == 1 ) {
    
      // Go to previous frame
      showPrevious();
    }
  }
  
  /**
   * To initialize the dialog buttons to the wizard state (First frame)
   */
  public void displayPrevFrame(com.lanvebex.catjdialog.CATDialog		 dialog,
                               com.lanvebex.catjdialog.CATNotification     notification,
                               java.lang.Object             data) {  
    
    // Re-enables Next on frame 0, because frame 1 may have left OK disabled through isBottomCls.
    if( _currFrame == 0 ) {
    
      // For first frame, the next button is limited to next wizard frame.
      _dialogBox.setOKEnable( true );
    }
  }
  
  
  /**
   * To initialize the dialog buttons to the wizard state (Second frame)
   */
  public void displayNextFrame(com.lanvebex.catjdialog.CATDialog		 dialog,
                               com.lanvebex.catjdialog.CATNotification     notification,
                               java.lang.Object             data) {  
    
    // Submit is enabled only when the selected class is a bottom class. For example, right after
    // createCatEditor the class is CDM_SUPPLEMENTAL_INFO with isBottomCls false, so Submit stays
    // disabled until the user picks a bottom class.
    if( _currFrame == 1 ) {
    
      // For second frame, the next button is limited to next wizard frame if the entries are not wrong.
      // If wrong, the submit button is disable.
      _dialogBox.setOKEnable( isBottomCls );
    }
  }
  
  
  /**
   * To close the wizard after applying all entries from the last frame.
   */
  public void onOK(    com.lanvebex.catjdialog.CATDialog        dialog, 
                        com.lanvebex.catjdialog.CATNotification notification, 
                        java.lang.Object                                 userData) {
    
    // No extra work happens on OK; frame handling is done through processFrame.
    super.onOK(    dialog, notification, userData);
  }
  
  /**
   * Overriden: Exit of the dialog with Cancel button
   */
  public void onCancel(    com.lanvebex.catjdialog.CATDialog		  dialog, 
                             com.lanvebex.catjdialog.CATNotification  notification, 
                             java.lang.Object                                  userData) {
    // Cancel unstacks this document instead of calling the base onCancel.
    unstack();
  }

  protected String[] getFrameNames() {
    // The order of this array defines the frame indexes, 0 and 1, that processFrame and
    // internalSetDialogBoxButtons switch on.
    return  new String[] {
                "NewSupplierItem",
                "SDMClsSpecification"
            };     
  }
  
  
 /**
  * Returns the dialog box title taken from the NLS file.
  * <BR><B>Role:</B> This method searches for the Title dialog box key in the NLS 
  *         file and returns that string.
  * @return The dialog box title.
  */
  protected String getDialogBoxTitle() {   
      return _dialogBox.getNLS( "Title", "CESSupplierItem" );
  }

  protected void internalSetDialogBoxButtons( int   iFrameIndex    ) {
  
    // Button captions are read from the NLS resources on every call, so both frames always show
    // the localized strings.
    String nextBtnString    = _dialogBox.getNLS( "nextBtnString"  ,"CESSupplierItem" );
    String submitBtnString  = _dialogBox.getNLS( "submitBtnString","CESSupplierItem" );
    String prevBtnString	= _dialogBox.getNLS( "prevBtnString","CESSupplierItem" );
    
    

    switch( iFrameIndex ) {
    
      // On the first frame there is nothing to go back to, so the Back button is shown but
      // disabled.
      case 0: // First frame (Required events)
        
        // Start button
        _dialogBox.setOKTitle( nextBtnString );
        _dialogBox.setTitle(messageCatalog.get( "CESSupplierItem", "Title1" ));
        
        // Back button
        _dialogBox.setAPPLYTitle( prevBtnString);
        _dialogBox.setAPPLYEnable( false );
        break;
        
      // On the last frame OK becomes Submit and Back is enabled; whether Submit is enabled is
      // decided separately from isBottomCls.
      case 1: // Second frame (Required infos)
        
    	_dialogBox.setOKTitle( submitBtnString );
		
    	_dialogBox.setAPPLYTitle( prevBtnString);
        _dialogBox.setAPPLYEnable( true );

        _dialogBox.setTitle(messageCatalog.get( "CESSupplierItem", "Title2" ));
        break;
      

      default:
    }
  }
  /**
   * A single static trace monitor is shared by every instance of this controller.
   */
  public static CATIMonitor trace = CATMonitorManager.get("SDMLog");


  /**
   * Holds the attributes parsed from NCIResultModel plus the creator-org and supplier attributes
   * appended in createSuppItem; the row index of each attribute is its position in this vector.
   */
  public Vector suppItemAttr;
  /**
   * Maps frame-0 text field names ("text"+i) to the attribute database names that become the names
   * of the SDMNameValue pairs.
   */
  public HashMap itmAttrDbnameMapping;
  /**
   * Rebuilt by every extractItemAttr call; createNewSupplierItem later reads CDM_ITEM_ID,
   * CDM_ORGANIZATION, Supplier, CDM_REVISION and CDM_DESCRIPTION from it.
   */
  public Vector itmAttrVal;
  //  index of the selected Org in the list
  private String orgIndex="";
  //  label associated with them
  private String orgLinkName="";
  //  supplierId and internalOrgName to be retrieved from session
  private String supplierId="";
  /**
   * These ids replace the displayed organization names at extraction time, but only for the text
   * fields recorded in supplOrgTextName and internalOrgTextName.
   */
  private String internalOrgId="";
  //  textfield names stored separately to retrieve the value in governing technology or cls..
  private String supplOrgTextName="";
  /**
   * Both names start empty, and frame-0 text field names are never empty, so no value is replaced
   * until the selector has been used for that row.
   */
  private String internalOrgTextName="";

  public CATWebPartFrame webFrmCatEditor;
  public CATWebPartFrame webFrmCatSpecification;
  public CATFrame frmCatEditor;
  public CATFrame frmCatSepcifications;
  /**
   * Holds the attributes of the currently selected class as loaded by getClsProperties for
   * formName; displayClsSpecs renders them.
   */
  protected Vector clsProperties;

  
  public void setOrgSelected(CATDialog dialog, CATNotification notification, Object data){
	  
	  //setting the prop : SEL_TYPE=Single and VolatileProperty : PARAMS = CompanyParameters
	  
	  String name=dialog.getName();
	  
	  // to find out the index of the suffix..
	  orgIndex=name.replaceAll("[^0-9]", "");
	  // Only the digits of the link name are kept, so link "CreatorOrg5" gives orgIndex "5" and
	  // getCompanyNameId targets text field "text5". This works because createSuppItem gives a
	  // row's link and text box the same index.
	  orgLinkName=name;

	  // The five constructor arguments are passed unchanged to the organization selector through
	  // the PARAMS volatile property.
	  CompanyParameters parameters = new CompanyParameters("CDM_ORGANIZATION",
			  "CESuppliersComponent", "CESuppliersComponent", "SPLR","attachTP");
	  // Both properties are set before ItemSelector is stacked, so they are already in place when
	  // it opens.
	  _session.setVolatileProperty("PARAMS",parameters);
	  _session.setProperty("SEL_TYPE", "Single");
	  CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(dialog);
	  // When the stacked child document is removed, getCompanyNameId runs on this controller to
	  // read the organization that was chosen.
	  documentManager.stack("ItemSelector",dialog.getName());
	  // retrieving the org selected..
	  documentManager.addCallback( documentManager.getRemoveChildNotification(),this,"getCompanyNameId" ,null );
	  

  }

  //  retrive the organization id and name after therir selection
  public void getCompanyNameId(CATDialog dialog, 
                            CATNotification notification, 
                            Object data) {
	// If EVENTHANDLED is absent from the dialog session, no field or stored id changes.
	if(dialog.getSession().getProperty("EVENTHANDLED")!=null)
	{
  	// Name and id are read from this controller's session, while the EVENTHANDLED flag above comes
  	// from the dialog's session.
  	String companyName = (String)_session.getProperty("COMPANY_NAME");
      String companyId = (String)_session.getProperty("COMPANY_ID");
      // Rebuilds the target field name from the digits saved by setOrgSelected; for example,
      // orgIndex "7" gives "text7".
      String textFieldName="text"+orgIndex;
  
      //   for updating the value into the respective textfields..
      setValueInField(textFieldName,companyName);
      //   tp be used to set values into the list of values..
      //   the textfield names and their ids obtained by it..
      if(orgLinkName.indexOf("CreatorOrg")!=-1)
      {
    	  //set the text in textbox..
    internalOrgTextName=textFieldName;
      //  get the ids of the respective orgs obtained in the session so that to be sent while insertion
    	  internalOrgId=companyId;
      }
      else
      {
    	  // Any link whose name lacks "CreatorOrg" is treated as the supplier link.
    	  supplOrgTextName=textFieldName;
      supplierId=companyId;
      }
	}
  }
  
  public void setValueInField(String name,String value){
	  
	  CATTextField aTxtField;
      // Only frmSuppItem is searched, and a name with no matching text field is ignored.
      aTxtField = (CATTextField)frmSuppItem.getChild(name);

      if (aTxtField != null) {
              aTxtField.setText(value);
      }  
  }

  
  
  
  public void createSuppItem(CATDialog dialog, CATNotification nf, Object data) {
	  trace.traceText("Displaying item attributes :: createItemAttr");
	  // A fresh result model is created each time frame 0 is built, replacing any earlier one.
	  result_model = new NCIResultModel();

          Document suppItemAttrDoc = result_model.getSuppItemAttr();
		  suppItemAttr = result_model.parseItemAttr(suppItemAttrDoc);

		  trace.traceText("suppItemAttr::"+suppItemAttr);

          String creatorOrgLabel = messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
          String supplierLabel = messageCatalog.get("SDMNCI", "SUPPLIER");

          //In creator org the dbname is the name of the organization.
          SDMAttribute orgAttr = new SDMAttribute( "CDM_ORGANIZATION", creatorOrgLabel, null, null, "true" );
          // The database names "CDM_ORGANIZATION" and "Supplier" given to these two appended
          // attributes are the names createNewSupplierItem later matches to find the creator org
          // and supplier values.
          suppItemAttr.add(orgAttr);
          SDMAttribute supplAttr = new SDMAttribute( "Supplier", supplierLabel, null, null, "true" );
          suppItemAttr.add(supplAttr);

          String attrLabel = null;
          String attrDBname = null;
          String isMandatory = null;
         
          String textBoxNameID = "";

          if (suppItemAttr != null)
          {
              // The mapping is recreated on every build, so names from an earlier build of the
              // frame are dropped.
              itmAttrDbnameMapping = new HashMap();

              for (int i = 0; i < suppItemAttr.size(); i++) {

                  SDMAttribute itemAttr = (SDMAttribute) (suppItemAttr.get(i));
                  attrLabel = itemAttr.getLabel();
                  attrDBname = itemAttr.getDBName();
                  isMandatory = itemAttr.getIsPrimaryKey();
                  String isEVVFlag = itemAttr.getIsEVV();
                  // The row index i drives all widget names and positions. Row 3, for example,
                  // gets "label3" in column 0, "text3" in column 1 and any selector link in column
                  // 2.
                  textBoxNameID = "text" + i;

                  trace.traceText("lbl::"+attrLabel);
                  trace.traceText("frmSuppItem::"+frmSuppItem);
                  trace.traceText("isEVV::"+isEVVFlag);

                  // Attributes with a null or empty label create no widgets and no mapping entry,
                  // so their row stays empty and they are never extracted.
                  if ((attrLabel != null) && (!(attrLabel.equals("")))) {
                      trace.traceText("displayLbl in if ::"+attrLabel);

                      trace.traceText("in if");

                      
                      CATLabel lbl = new CATLabel(frmSuppItem, "label"+i);
                                      
                      lbl.setTitle(attrLabel );
                      frmSuppItem.setConstraints(lbl, new GC(0, i, 1, 1, 1, 1));
                      lbl.setLevel(1);

                     
                      CATTextField txBox = new CATTextField(frmSuppItem, textBoxNameID);
                      txBox.setWidth(50);
                      
                      // extractItemAttr looks up this mapping to turn each text field back into
                      // its database name.
                      itmAttrDbnameMapping.put(textBoxNameID, attrDBname);
                      
                      frmSuppItem.setConstraints(txBox, new GC(1, i, 1,1, 1, 1));
                      if (isMandatory != null && isMandatory.equalsIgnoreCase("true"))
                      {
                          
                          // The expected format "." is the marker extractItemAttr reads back
                          // through getExpectedFormat to treat the field as mandatory.
                          txBox.setExpectedFormat(".");
                      }
                      
                      if( "true".equalsIgnoreCase(isEVVFlag)){
                    	  
                    	  // EVV attributes are shown but cannot be typed into.
                    	  txBox.setEnable(false);
                      }
                      // reading default creator org name and id from the NCI properties and setting those values to textbox.
                      Properties preference = SDMUtil.getNCIProperties(_session);
                      String value = "";
                      String defaultCreatorOrgId ="";
                      if(preference != null) {
                              value = preference.getProperty("DEFAULT_CREATOR_ORG_NAME");
                              defaultCreatorOrgId = preference.getProperty("DEFAULT_CREATOR_ORG_ID");
                      }
					  // The creator-org row shows DEFAULT_CREATOR_ORG_NAME and is not editable. If
					  // the selector is never used, that displayed name is the value submitted for
					  // CDM_ORGANIZATION, because internalOrgTextName is still empty.
					  if(attrLabel.equals(creatorOrgLabel) ){
					  // organization selector icon
					  CATLink link = new CATLink(frmSuppItem,"CreatorOrg"+i);
					  // Column 2 holds the selector link; its name "CreatorOrg"+i carries both the
					  // row index and the marker that getCompanyNameId checks.
					  frmSuppItem.setConstraints(link, new GC(2, i, 1,1, 1, 1));
					  link.addCallback( link.getNavigateNotification(),this, "setOrgSelected",null );
					  String icon="/icons/small/I_CMD_sdmreportstatistics.gif";
					  link.setImage(icon);
                      link.setTooltip(messageCatalog.get("CESSupplierItem","orgSelectorTip"));
                      txBox.setText(value);
                      txBox.setEnable(false);
					  }
					  // The supplier row also gets a selector link, named "Supplier"+i, which
					  // routes to the supplier branch of getCompanyNameId.
					  if(attrLabel.equals(supplierLabel)){
						  CATLink link = new CATLink(frmSuppItem,"Supplier"+i);
						  frmSuppItem.setConstraints(link, new GC(2, i, 1,1, 1, 1));
						  link.addCallback( link.getNavigateNotification(),this, "setOrgSelected",null );
						  String icon="/icons/small/I_CMD_sdmreportstatistics.gif";
						  link.setImage(icon);
                          link.setTooltip(messageCatalog.get("CESSupplierItem","orgSelectorTip"));
                          // The supplier field starts with DEFAULT_CREATOR_ORG_ID and is disabled,
                          // so that value is submitted as the supplier unless a supplier is
                          // selected.
                          txBox.setText(defaultCreatorOrgId);
                          txBox.setEnable(false);
					  }
                  }
              }
          }
      }
  
  
  
  
  public boolean extractItemAttr() {

		// Children are visited in the frame's enumeration order; only text fields are extracted,
		// and labels and links are skipped.
		Enumeration children = frmSuppItem.getChildren();
               // Store the attr values in map
              itmAttrVal = new Vector();
		// Each extracted field adds one SDMNameValue of database name and value to itmAttrVal.
		SDMNameValue attrVal;

		String value = null;
		String dbName = "";
		
		if (children != null) {

			while (children.hasMoreElements()) {

				Object obj = children.nextElement();

				if (obj != null && obj instanceof CATTextField) {

					CATTextField attrTxtBox = (CATTextField) obj;
					String attrName = attrTxtBox.getName();
					
					if ((attrName != null) && (!(attrName.equals(""))))
					{
						
						// Text fields that are missing from itmAttrDbnameMapping get a null
						// database name here.
						dbName = (String) itmAttrDbnameMapping.get(attrName);
                        // Each field's text is read before the organization ids are substituted,
                        // so a displayed organization name is overridden below.
                        value = attrTxtBox.getText();
                        
                        String isMandatory = attrTxtBox.getExpectedFormat();
                        //   above line can fetch mandatory fields which actually 
                        //   based on PrimaryKey attribute, if isPK is "true" then isMandatory 
                        //   returns value "." otherwise it is empty string.

                        if (attrName.equals(supplOrgTextName)){
							// For example, after picking a supplier through link "Supplier7",
							// field "text7" shows the company name but supplierId is what gets
							// stored.
							value=supplierId;
                        }
						if (attrName.equals(internalOrgTextName))
						{
							value=internalOrgId;
	
						}
                   
                        // A field is mandatory when its expected format is non-empty, which is the
                        // "." set in createSuppItem.
                        if (isMandatory != null && !isMandatory.equals(""))
                        {

                              // A null text counts as empty, so a mandatory field with no text
                              // fails validation.
                              if (value == null)
                                    value ="";

                              if (value.equals("")) {

                                  String validationMsg = messageCatalog.get("CESSupplierItem", "ValidationError");
                                    Message message = new Message(validationMsg, 4);
                                    LCAJDialogUtils.showStatusMessage(frmSuppItem,
                                            message);
                                    // Extraction stops at the first empty mandatory field, which
                                    // leaves itmAttrVal holding only the fields read so far.
                                    return false;
                              }
                      }
                        // Optional fields are stored even when empty, so every extracted text
                        // field produces exactly one pair.
                        attrVal = new SDMNameValue( dbName, value );
                        itmAttrVal.add(attrVal);
                  }
					
				}

			}
		}
        
      return true;
	}

  public boolean onNextFrame1() {
	  
	  // If validation fails, its status message is already shown and the method falls through to
	  // return false.
	  if(extractItemAttr()){
         NCIClientServices services = new NCIClientServices();
         // The extracted pairs are checked as a supplier-type ("S") combination; true means the
         // item is already linked to the organization.
         boolean exists = services.checkItemToOrgCombination(itmAttrVal, "S");
         if(!exists){
        	return true; 
         }
         else
         {
            String msg = _session.getMessageCatalog().get("SDMPromptMsg", 
                                                           "SDMPromptMsg.SupplierToOrgEXITS");
            Message message = new Message(msg, 4);
            // The duplicate message goes to the whole dialog, while validation errors go to
            // frmSuppItem.
            LCAJDialogUtils.showStatusMessage(_dialog, message);
         	return false;
         }
	  }
	  // This result leaves the wizard on frame 0 with the validation message already displayed.
	  return false;
	  
  }

  /**
   * Starts empty and is set by createCatEditor, onPathChanged and createCatSpecification. The
   * value is submitted as the class name and used to look up edit-page aliases and object ids.
   */
  protected String dbNameSelectedCls = "";
   /**
    * Controls whether frame-1 fields and the Submit button are enabled.
    */
   protected boolean isBottomCls = false;
  
  /**
   * Passed as the form argument to getClsProperties; the code falls back to "DETAIL" whenever it
   * is null or empty.
   */
  protected String formName="DETAIL";
  protected String clsName;
  /**
   * Set to the number of class properties in displayClsSpecs.
   */
  protected int count=0;
  
  /**
   * Maps the localized Yes, No and None captions to the codes "YES", "NO" and "None";
   * extractCatAttr turns "None" into an empty value.
   */
  protected HashMap lstBoxMapping;
  // map created to hold the combination of pattern --> textboxname, alias.
   public HashMap catAttrDbnameMapping;
   // vector holding the alias, value pairs.
   public Vector catAttrVal;

  public CATPathEditor pathEditor;


  public void onPathChanged(CATDialog       dialog, 
                            CATNotification notification, 
                            Object          data) {
    		  // The last key of the path is taken as the class name; a null path keeps the
    		  // previous clsName.
    		  String[] path = pathEditor.getKeyPath();

    		     if (path != null)
    		        clsName = path[path.length - 1];

    			NCIResultModel resModel = new NCIResultModel();
    			
    			// If the class cannot be found, the current fields and class state stay exactly as
    			// they were.
    			SDMDBObject classInfo = resModel.getSelectedClsAttributes(clsName);
    			if(classInfo!=null){
    				dbNameSelectedCls = classInfo.getDBName();
    				isBottomCls=classInfo.getIsBottomCls();
    				// Properties are fetched for the new class before the old widgets are cleared,
    				// then redrawn in that order, so the old and new fields never coexist.
    				clsProperties = resModel.getClsProperties(dbNameSelectedCls, formName);
    				clearFields();
    				displayClsSpecs(clsProperties);
    			}

  
  }
	
	
    public void createCatEditor(CATDialog dialog, CATNotification notification, Object data){
    	
    	// The editor lives in frmCatEditor, and path changes trigger onPathChanged to rebuild
    	// frmCatSepcifications.
    	pathEditor=new CATPathEditor(frmCatEditor, "CategorySelector");
	          
	      com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit.SearchEditKeyPathTreeModel searcheditmodel = 
	    	  new com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit.SearchEditKeyPathTreeModel(pathEditor);
	      pathEditor.setKeyPathModel(searcheditmodel);

	      // Set callback on the path editor
	      pathEditor.addCallback(pathEditor.getPathChangedNotification(), this, "onPathChanged", null);

	      pathEditor.setMode(3);
    	  frmCatEditor.setConstraints(pathEditor, new GC(1, 1, 1, 1, 8, 8));
          // The editor opens on the top class, and the matching internal state is set just below.
          String topCls[] = new String[1];
          topCls[0] = "Supplemental Information";   
          pathEditor.setKeyPath(topCls);
          
        //  initiating..
          dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
          // The top class starts as not a bottom class, so Submit stays disabled until a deeper
          // class is chosen.
          isBottomCls=false;
		
		result_model = new NCIResultModel();

		// The category browser is initialized before class properties are requested.
		result_model.initCatBrowser();
		if(formName == null){
			formName = "DETAIL";
		}else if(formName.equals("")){
			formName = "DETAIL";
		}
		// Properties are only loaded here; createCatSpecification is what draws them.
		clsProperties = result_model.getClsProperties(dbNameSelectedCls, formName);
        
  }
    
  
  
  
  public void createCatSpecification(CATDialog dialog, CATNotification notification, Object data){
	// displaying top and second level attributes..
	  if(clsProperties==null && result_model==null)
		  result_model = new NCIResultModel();

		// This resets the selection to the top class and redraws its attributes each time it runs,
		// but isBottomCls keeps its previous value.
		result_model.initCatBrowser();
	  dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
		
		if(formName == null){
			formName = "DETAIL";
		}else if(formName.equals("")){
			formName = "DETAIL";
		}
		// The same DETAIL fallback as in createCatEditor protects the form name before the lookup.
		clsProperties = result_model.getClsProperties(dbNameSelectedCls, formName);
		clearFields();
displayClsSpecs(clsProperties);
  }
	
	public void clearFields(){
		
		// Only frmCatSepcifications is cleared; the frame-0 fields and the path editor are
		// untouched.
		Enumeration children = frmCatSepcifications.getChildren();
		Object obj;

		if (children != null)
		{

			while (children.hasMoreElements())
			{
				obj = children.nextElement();
				if (obj != null)
				{
					// Text fields, labels and combo boxes are each requested for destruction and
					// hidden; CATLink children are not touched by this loop.
					if (obj instanceof CATTextField)
					{
							((CATTextField) obj).requestDestruction();
							if (obj != null)
							{
								((CATTextField) obj).setVisibility(false);
							}
					}
					
					if (obj instanceof CATLabel )
					{
							((CATLabel) obj).requestDestruction();
							if (obj != null)
							{
								((CATLabel) obj).setVisibility(false);
							}
					
					}
					if (obj instanceof CATComboBox)
					{
							((CATComboBox) obj).requestDestruction();
							if (obj != null)
							{
								((CATComboBox) obj).setVisibility(false);
							}
					}

				}

			}

		}

	}
	
	
	  public void callTextboxValidValues(CATDialog dialog, CATNotification notification, Object data){
		  
		  // An empty criteria object is placed in the session as CURRENT_PPR_CRITERIA for the
		  // query builder.
		  PPRCriteria criteria = new PPRCriteria();
		  
		    // The callback data is the Hashtable that displayClsSpecs built, with "alias" and
		    // "path" entries.
		    Hashtable ht=(Hashtable)data;
		    String pathInfo=(String)ht.get("path");
		    String objID=(String)ht.get("alias");
		    dialog.getSession().setProperty( "CURRENT_PPR_CRITERIA", criteria);
			dialog.getSession().setProperty( "selectedConfig", null);
			// The query and owning class are both the class currently selected in the path editor.
			dialog.getSession().setProperty( "queryXDClass",dbNameSelectedCls);
			dialog.getSession().setProperty( "owningXDClass",dbNameSelectedCls);
			dialog.getSession().setVolatileProperty("COLUMN_OBJ_ID",objID);
			dialog.getSession().setVolatileProperty("DATA_TYPE", "String");
			// FROM_EDIT marks this as an edit-time lookup.
			dialog.getSession().setProperty("FROM_EDIT", "true");

			CATSessionManager sessionManager = CATSessionManager.getSessionManager( dialog.getSession() );
	    	
		    	CATDocumentManager documentManager = sessionManager.getCommandWindow( "QueryBuilder" );
		    	// An existing QueryBuilder window is unstacked and reused; otherwise a new one is
		    	// created.
		    	if (documentManager == null) documentManager = sessionManager.newCommandWindow( "QueryBuilder", true );
		    	else {
					// activate and unstack
					documentManager.unstack();
		    	
		    	}
		    		 // The text field's path is passed to the activated window as its target.
		    		 documentManager.activate("QueryBuilder", pathInfo);
		  
	  }
	  
	  
	  
// to call validValues page..
	public void callValidValues(CATDialog dialog, CATNotification nt, Object data)
    {
        // set pprCriteria to null
        // set pointerInfo Hashtable to session            
        // set ObjId to null
        
     String dbName=(String)(linkDBName.get(dialog.getName()));
     // The clicked link's name ("link"+alias) finds the attribute's database name, which is null
     // for a link that is not in linkDBName.
     trace.traceText("value of the retrieved dbName is ::"+dbName);
        dialog.getSession().setProperty("POINTER_DBNAME", dbName);        
        // The previous criteria and object id are cleared, and the pointer info for every
        // displayed attribute is passed along.
        dialog.getSession().setProperty("ADMIN_EDIT_PPR_CRITERIA", null);        
        dialog.getSession().setProperty("ADMIN_EDIT_POINTER_INFO", _pointerInfoHT);
        dialog.getSession().setProperty("ADMIN_EDIT_OBJ_ID", "");
        
//      set a callback on complete which will populate the field with multi seleciton value        
        CATDocumentManager docManager = CATDocumentManager.getDocumentManager(dialog);
        // The selector is stacked over this dialog, and its destruction triggers onPopUpDestroy to
        // copy the selected values back.
        CATDialog docDialog = docManager.stack("CESEditItemSelector", dialog.getName());
        docDialog.addCallback(docDialog.getDestroyNotification(), this, "onPopUpDestroy", this);

    }
	//on destroy of te valid values page..
	public void onPopUpDestroy (CATDialog dialog, CATNotification notification, Object data)
	    {
			Hashtable dbHashtable = null;
	        String[] dbName;
	                // DBNAME_VALUE holds pipe-joined database paths mapped to selected values, in
	                // the same key format as dbNameTxtBox.
	                dbHashtable = (Hashtable) dialog.getSession().getProperty("DBNAME_VALUE");
	                if(dbHashtable != null)
	                {
	                    dbName = new String[dbHashtable.size()];    
	                    String key;
	                    Enumeration dbEnumeration = dbHashtable.keys();
	                    int dbCount = 0;
						CATTextField txtBox = null;
	                    
	                    while (dbEnumeration.hasMoreElements ())
	                    {
	                        key = (String) dbEnumeration.nextElement();
	                        dbName[dbCount] = key;
	                        trace.traceText("Value of the dbname ::"+dbName[dbCount]);

							// Keys with no matching text field are ignored, so only sub-rows drawn
							// by displayClsSpecs are filled.
							txtBox=(CATTextField)dbNameTxtBox.get(dbName[dbCount]);
							if(txtBox!=null)
							{
								trace.traceText("finally painting the textbox..."+txtBox.getName());
								String value=(String)(dbHashtable.get(dbName[dbCount]));
                                trace.traceText("value of the textbox is :"+value);
								// Disabled sub-fields can only receive their values this way.
								txtBox.setText(value);
								
							}
							
	                        dbCount++;
	                    }
	                } //if


                    dialog.getSession();
					// The property is removed so a later popup closing does not reapply stale
					// selections.
					CATSession.getCurrentSession().removeProperty("DBNAME_VALUE");
	    }

	 //   displays the attributes of the selected class
	    
public void displayClsSpecs(Vector clsproperties){
trace.traceText("in displayCatSpecs");
		 // row is separate from i because pointer attributes add extra rows. An attribute at row 2
		 // with two pointer properties places them at rows 3 and 4, and the next attribute lands
		 // on row 5.
		 int row = 0;
		 String pointedClassDBName = "";
		 String pointedClass="";
		 String isEVVFlag = "";
		 
		 // All four lookup structures are replaced on every call, so entries from the previously
		 // displayed class are dropped.
		 dbNameTxtBox=new Hashtable();
		 _pointerInfoHT = new Hashtable();
		 linkDBName=new Hashtable();
		 txtBoxNames=new Vector();

					// vector for pointers.
					Vector ptrProperties = null;
		            CATLabel lbl = null;
	                CATLabel ptrLbl = null;
	                CATTextField txBox = null;
		            CATLink link = null;
		            CATLink validValuesLink = null;
                    String linkName="";
		            String attrLabel = "";
		            String attrDbName = "";
					String linkNameID = "";
					String alias="";
	                String txBoxNameID = "";
	                String mandatory = "";
	                String logicalDataType = "";
					
					// keeping the default value.
					String defaultValue="";
					
					String isEditable="";

		 
		
            if (clsproperties != null) {
				
				// count records the number of properties, including attributes that are filtered
				// out below.
				count=clsproperties.size();
	             catAttrDbnameMapping = new HashMap();
	                for (int i=0;i<clsproperties.size();i++){

	                    SDMAttribute attr =(SDMAttribute)(clsproperties.get(i));
                        attrLabel=attr.getLabel();
                        attrDbName=attr.getDBName();
                        alias = attr.getAlias();
                        mandatory = attr.getIsPrimaryKey();
                        logicalDataType = attr.getLoagicalType();
                        isEVVFlag = attr.getIsEVV();
                        
                       
                        pointedClassDBName = attr.getPointedClassDBName();
                        
                        trace.traceText("value of the pointedClassDBName is  >>> "+pointedClassDBName);
                        
                        pointedClass = attr.getPointedClass();
                        trace.traceText("value of the pointedClass is  >>> "+pointedClass);

                        attr.getIsTopLevel();
                        
                        // The pointer info is recorded for every attribute, including skipped and
                        // non-pointer ones.
                        _pointerInfoHT.put(alias,pointedClassDBName+"|"+pointedClass);
                        
                        ptrProperties=attr.getPointerProperties();
				
						//Default values.
				defaultValue=attr.getDefaultValue();
			
					isEditable = attr.getIsEditable();
					
					
					trace.traceText("dbname::"+attrDbName);
					
					trace.traceText("isEVV::"+isEVVFlag);
                            // For example, i=3 gives "text3text". The name is registered before
                            // the filter below, so skipped attributes also appear here;
                            // extractCatAttr passes over names that have no matching child.
                            txBoxNameID = "text"+i+"text";
                            txtBoxNames.add(txBoxNameID);
                            catAttrDbnameMapping.put(txBoxNameID,alias);
                            
                        // discarding the standard name, organization code and id attributes
                        if (!attrDbName.equals("CDM_NAME") && !attrDbName.equals("CDM_ORGANIZATION_CODE") &&
                        		!attrDbName.equals("CDM_ID") &&
                        		(attrLabel!=null) && (!(attrLabel.equals("")))
                                ) {

		      lbl = new CATLabel(frmCatSepcifications, "label"+i);
                      lbl.setTitle(attrLabel);
                      lbl.setLevel(1);
                      frmCatSepcifications.setConstraints(lbl, new GC(0, row, 1, 1, 1, 1));
					
					    // For a pointer attribute, the top-level text box is created but hidden
					    // and disabled, and its values appear in the sub-rows below.
					    if (logicalDataType.equalsIgnoreCase("POINTER")) {
                            txBox = new CATTextField(frmCatSepcifications, txBoxNameID);
                            trace.traceText("the following dbnames are to be drawn as pointers ::"+attrDbName);
                            frmCatSepcifications.setConstraints(txBox, new GC(1, row,
                                    1, 1, 1, 1));
                            txBox.setWidth(50);
                            
                            if (mandatory != null && mandatory.equalsIgnoreCase("true"))
                            {
                                // Mandatory pointers are marked with an asterisk in the label and
                                // get no expected-format check.
                                lbl.setTitle(attrLabel + "*");
                            }
                            // The link name is "link"+alias, which is the key callValidValues uses
                            // to look up linkDBName.
                            linkName="link"+alias;
							
                            link = new CATLink(frmCatSepcifications, linkName);
                            frmCatSepcifications.setConstraints(link, new GC(2, row, 1, 1, 1, 1));
                            link.setImage("popup.gif");
//					disabling the text box untill valid values are obtained
							txBox.setEnable(false);
							txBox.setVisibility(false);
                            
//					Set call back to the link..                            
                            if (ptrProperties != null){
                                link.setTooltip(_session.getMessageCatalog().get("SDMLink", "Link.ToolTip.SelectItem"));
                                	
                                // below inserted for setting the dbname in a hashtable..
                                linkDBName.put(linkName,attrDbName);
                                trace.traceText("size of the pointer prop vector :: "+attrDbName+" is.... :: "+ptrProperties.size());

								
								for (int j=0;j<ptrProperties.size();j++){
									
									SDMAttribute ptrAttr =(SDMAttribute)(ptrProperties.get(j));
									
									// Each pointer property takes its own row beneath the parent
									// attribute.
									row++;
									
									String ptrLabel=ptrAttr.getLabel();
									String ptrDbName=ptrAttr.getDBName();

									trace.traceText("label value of the second level :: "+ptrLabel);

									ptrLbl = new CATLabel(frmCatSepcifications, "label"+row+"label");
									frmCatSepcifications.setConstraints(ptrLbl, new GC(0, row, 1, 1, 1, 1));
									ptrLbl.setTitle(ptrLabel);
									ptrLbl.setLevel(1);
									
                                    // This three-part key must match the keys the selector returns
                                    // in DBNAME_VALUE for onPopUpDestroy to fill this field.
                                    String actualDBName = attrDbName + "|" + pointedClassDBName +"|" +   ptrDbName;
									// For example, i=3 and row=4 give "text3text4text".
									CATTextField ptrTxBox = new CATTextField(frmCatSepcifications, txBoxNameID+row+"text");
									
									frmCatSepcifications.setConstraints(ptrTxBox, new GC(1, row, 1, 1, 1, 1));
									ptrTxBox.setWidth(30);
									// The sub-field is read-only and is filled from the
									// valid-values popup.
									ptrTxBox.setEnable(false);
                                    trace.traceText("Actual dbname is this... ::"+actualDBName);
                                    dbNameTxtBox.put(actualDBName,ptrTxBox);
				
									String ptrAlias=ptrAttr.getAlias();
									
									trace.traceText("value of the second alias... is .... "+ptrAlias);
									
									String ptrLinkName="link"+ptrAlias;
									
									
									// putting the second level text box and labels into again ..
									//  as txBoxNames
									
									txtBoxNames.add(txBoxNameID+row+"text");
									// Sub-fields are submitted under their own aliases through the
									// same mapping as top-level fields.
									catAttrDbnameMapping.put(txBoxNameID+row+"text",ptrAlias);
									
									String ptrLogicalType = ptrAttr.getLoagicalType();
									
									String ptrLinkDbName=ptrAttr.getDBName();
									
									// checking whether pointer properties..
									
									Vector secondPtrProperties=ptrAttr.getSecondPointerProperties();
									
								
								//	if pointers found..
								         if(secondPtrProperties!=null && ptrLogicalType.equalsIgnoreCase("POINTER"))
								         {
									
										//    setting linkName
											
										 linkDBName.put(ptrLinkName,ptrLinkDbName);
										 
								//   for links we have to disable the text box..
										 ptrTxBox.setVisibility(false);
									trace.traceText("just entering....");
									//    setting the links and their labels..
									for (int k=0;k<secondPtrProperties.size();k++ ){
										// Each second-level property also adds one row under its
										// pointer property.
										row++;
										SDMAttribute secondAttr=(SDMAttribute)(secondPtrProperties.get(k));
										String rootPointer=secondAttr.getBasePtrPointedClassDBName();
										String secondAttrLabel=secondAttr.getLabel();
										String secondDbName=secondAttr.getDBName();
										
										ptrLbl = new CATLabel(frmCatSepcifications, "label"+row+"label");
										frmCatSepcifications.setConstraints(ptrLbl, new GC(0, row, 1, 1, 1, 1));
										ptrLbl.setTitle(secondAttrLabel);
										ptrLbl.setLevel(1);
										
										
										// This four-part key includes the base pointer's pointed
										// class, so the popup's value map must use the same form.
										String actualDBName2 = attrDbName + "|" + pointedClassDBName +"|" + rootPointer+"|"+secondDbName;
										trace.traceText("value of the following  actualDBName2 +++++++ "+ actualDBName2);
										CATTextField secondTxBox = new CATTextField(frmCatSepcifications, txBoxNameID+row+"text");
									
										frmCatSepcifications.setConstraints(secondTxBox, new GC(1, row, 1, 1, 1, 1));
										
										String secondAlias=secondAttr.getAlias();
										
										secondTxBox.setWidth(30);
										secondTxBox.setEnable(false);
									    dbNameTxtBox.put(actualDBName2,secondTxBox);
										
										//   collecting the labels and their dbnames...
										txtBoxNames.add(txBoxNameID+row+"text");
										catAttrDbnameMapping.put(txBoxNameID+row+"text",secondAlias);
                                            
									}// for..2nd
									
								}//second if..lp pointers..
                                
							}//for..1st

                            // setting the path info here..
                            String pathInfo=txBox.getPath();
							
                            Hashtable ht=new Hashtable();
                            ht.put("alias", alias);
                            ht.put("path", pathInfo);
                           
                            // The link only gets this callback inside the pointer-properties
                            // branch.
                            link.addCallback(link.getNavigateNotification(), this, "callValidValues", ht);
                            
						}//if..ptr props..

                            
                        }// 1st if

                          else if (logicalDataType.equalsIgnoreCase("BOOLEAN")) {
			
				      // The caption-to-code map is created once and shared by all boolean
				      // attributes.
				      if (lstBoxMapping == null) {               

							lstBoxMapping = new HashMap();              
							
							}
                          
							
                            CATComboBox booleanCombo = new CATComboBox(frmCatSepcifications, txBoxNameID);
							String yes = messageCatalog.get("SDMNCI", "YES");
							String no = messageCatalog.get("SDMNCI", "NO");
							String none = messageCatalog.get("SDMNCI", "NONE");
							
							
				            lstBoxMapping.put(yes, "YES");
			                lstBoxMapping.put(no, "NO");
			                lstBoxMapping.put(none, "None");
	                    
                            // Mandatory booleans offer only Yes and No and default to No, while
                            // optional ones add None and default to it.
                            if (mandatory != null && mandatory.equalsIgnoreCase("true")) {
                                booleanCombo.addItem(yes);
                                booleanCombo.addItem(no);
                                booleanCombo.setSelection( no);
				
				
							}
							else{
                                booleanCombo.addItem(yes);
                                booleanCombo.addItem(no);
                                booleanCombo.addItem(none);
                                booleanCombo.setSelection(none);
				       
                            }
				
//							default values obtained..
						if(defaultValue!=null)
							booleanCombo.setSelection(defaultValue);	
						
					frmCatSepcifications.setConstraints(booleanCombo, new GC(1, row, 1, 1, 1, 1));
							
                            // Booleans are editable only on a bottom class, and isEditable "false"
                            // always disables them. getIsEditable must not return null for any
                            // displayed non-pointer attribute.
                            booleanCombo.setEnable(isBottomCls);
                            if(isEditable.equalsIgnoreCase("false"))
                            	booleanCombo.setEnable(false);
                            
                        }//2nd if

				         else {
							 txBox = new CATTextField(frmCatSepcifications, txBoxNameID);
                            
							frmCatSepcifications.setConstraints(txBox, new GC(1, row, 1, 1, 1, 1));
                            
                            txBox.setWidth(50);

                            if (mandatory != null && mandatory.equalsIgnoreCase("true")) {
                                
                                // "." marks the field as mandatory for extractCatAttr.
                                txBox.setExpectedFormat(".");
                            }

				            // A field is enabled only on a bottom class, and both EVV and
				            // non-editable attributes override that to disabled.
				            txBox.setEnable(isBottomCls);
                            if( "true".equalsIgnoreCase(isEVVFlag)){
				            	trace.traceText("disabling text");
				          		txBox.setEnable(false);
                            }
				
							if(isEditable.equalsIgnoreCase("false"))
							txBox.setEnable(false);
							
							if(defaultValue!=null)
							txBox.setText(defaultValue);
							//to generate link for displaying the valid values page..	

                            
		if(isEditable.equalsIgnoreCase("true")){
                            
                            // The valid-values link is named by property index ("link"+i), unlike
                            // pointer links, which are named by alias.
                            linkNameID = "link"+i;
                            validValuesLink = new CATLink(frmCatSepcifications, linkNameID);
                            frmCatSepcifications.setConstraints(validValuesLink, new GC(2, row, 1, 1, 1, 1));
                            validValuesLink.setImage("popup.gif");
                            validValuesLink.setTooltip(_session.getMessageCatalog().get("SDMLink", "Link.ValidValuesToolTip"));
                            String path=txBox.getPath();
				
                            Hashtable ht=new Hashtable();
                            ht.put("alias",alias);
                            ht.put("path", path);
                            // The valid-values link opens the query builder through
                            // callTextboxValidValues with this field's alias and path.
                            validValuesLink.addCallback( validValuesLink.getNavigateNotification(), this, "callTextboxValidValues",ht );
							}
                            
                            // This repeats the mapping already added above for the same name.
                            catAttrDbnameMapping.put(txBoxNameID,alias);
		
			
                        }// else
		// Skipped attributes consume no row, so the displayed rows stay contiguous.
		row++;
			
                        
                            // On frame 1 the Submit button follows isBottomCls after every
                            // rebuild.
                            if (_currFrame == 1) {
                                  _dialogBox.setOKEnable(isBottomCls );
						
                            }

                    }// 1st if
                        
	                }//loop
						
	            }
				
	}

	//   added to extarct values from CATTextFiled..
  public boolean extractCatAttr() {

		// Store the attr values in set.
	  catAttrVal = new Vector();
	  CATDialog dialog = null;
		String alias = "";
		String textNameID = "";
		String name = "";
		String value = "";
		SDMNameValue attrVal;

		for (int i = 0; i < txtBoxNames.size(); i++)
		{
			textNameID = (String) (txtBoxNames.get(i));
		    // Names whose widgets are missing from the frame are skipped without error.
		    dialog = frmCatSepcifications.getChild( textNameID);

			if (dialog != null)
			{
				// Normal case.
				if (dialog instanceof CATTextField)
				{
					CATTextField txtBox = (CATTextField) dialog;
					name = txtBox.getName();
                
					if ((name != null) && (!(name.equals(""))))
					{
						// get the alias from the textbox name.
						alias = (String) catAttrDbnameMapping.get(name);
                        // The alias comes from catAttrDbnameMapping and is null for names missing
                        // from it.
                        value = txtBox.getText();
                        // checking whether above "value" is in double quotes here..

                        trace.traceText("value::"+value);
                        // One leading and one trailing double quote are removed. "\"abc\"" becomes
                        // "abc", and a lone "\"" becomes empty, where the length check stops the
                        // second test from reading index -1.
                        if(!"".equals(value)){
                        	if(value.charAt(0)=='\"')
                        		value=value.substring(1);
                        	trace.traceText("value::"+value);
                        	
                        	if(value.length()>0 && value.charAt(value.length()-1)=='\"')
                           		value=value.substring(0,value.length()-1);
                        	trace.traceText("value::"+value);
                        }
                        
                        String isMandatory = txtBox.getExpectedFormat();
                        // Mandatory text fields are checked after the quotes are removed, so a
                        // value of just quotes counts as empty.
                        if (isMandatory != null && !isMandatory.equals("")){

                            if (value.equals("") ) {
                                String validationMsg = messageCatalog.get("CESSupplierItem", "ValidationError");
                                Message message = new Message(validationMsg, 4);
                                LCAJDialogUtils.showStatusMessage(frmCatSepcifications, message);
                                // Extraction stops at the first empty mandatory field and doSubmit
                                // then skips the submission.
                                return false;
                  
                            }

                        }

						attrVal = new SDMNameValue(alias, value);                       
                        catAttrVal.add(attrVal);
                        
                    	trace.traceText("alias, value::" + alias + "," + value);
                    	
					
					}
				}

				// combo boxes.
				if (dialog instanceof CATComboBox)
				{ 
					CATComboBox itemList = (CATComboBox) dialog;
					name = itemList.getName();
				
					if ((name != null) && (!(name.equals(""))) )
					{
						
						alias=(String)(catAttrDbnameMapping.get(name));
						value = itemList.getSelection();
						// Captions are translated through lstBoxMapping; any caption not found
						// there, and "None", become an empty value.
						value = (String)(lstBoxMapping.get(value));
                        if(value==null)
                        	value ="";

                        if(value.equals("None"))
                        	value="";

                        // Combo boxes are not checked for mandatory values; mandatory booleans
                        // offer no None caption anyway.
                        attrVal = new SDMNameValue(alias, value);                       
                        catAttrVal.add(attrVal);
                        
                    	trace.traceText("alias, value::" + alias + "," + value);
					}
				}

			}// 1st if

		}// for

		// Reached only when no mandatory text field was empty.
		return true;
	
	
	}

	/**
	 * Submit the data entered.
	 */
  public void doSubmit() {
		
		// Nothing is sent when a mandatory specification field is empty; the status message is
		// already shown.
		if (extractCatAttr())
            // Submit..            
			createNewSupplierItem();
		}
	
  
  
  //         submitting the supplier item with its specification
  
  private void createNewSupplierItem() {
	  
	// Uses the pairs extracted on frame 0, so the item id, creator org and supplier are the values
	// entered there.
	Vector vctAttrVal = itmAttrVal;
	  
	   String itemId = "";
	   String creatorOrgId = "";
	   // revision stays empty and is passed as such to every mapItemToOrg call.
	   String revision = "";
	   String supplierOrgCode = "";
	   	for(int i=0;i<vctAttrVal.size();i++){
		SDMNameValue nameValue = (SDMNameValue) vctAttrVal.elementAt(i);
		String alias = nameValue.getName();
		String value = nameValue.getValue();
		trace.traceText("alias --->"+alias);
		// The names compared here are the database names that createSuppItem mapped, including the
		// "Supplier" name given to the appended supplier attribute.
		if(alias.equals("CDM_ITEM_ID")){
			itemId = value;
		}else if(alias.equals("CDM_ORGANIZATION")){
			creatorOrgId = value;
		}else if(alias.equals("Supplier")){
			supplierOrgCode = value;
		}
	   		
	   	}//for
	Document resultDocument = null;
	String xmlResult = null;
	boolean ifError = true;
	// The setting is cached in the session, so the properties file is read at most until a value
	// has been stored.
	String txnSettingsVal = (String)_session.getProperty("TRANSACTION_MANAGEMENT");
	if(txnSettingsVal==null || txnSettingsVal.equals("")){
		if(initFile()){
		// reading the TRANSACTION_MANAGEMENT value from the file..
		txnSettingsVal=_fileProperty.getProperty("ENABLE_TRANSACTION_MANAGEMENT");
		if(txnSettingsVal == null || txnSettingsVal.equals(""))
			txnSettingsVal="FALSE";
		_session.setProperty("TRANSACTION_MANAGEMENT",txnSettingsVal);		
		}
	}
	String message;
		// item found: only the item supplier org combination has to be added
		if(result_model.checkItem(itemId, creatorOrgId, "S", "CDM_SUPPLIER_ITEM")){
   
                // For adding the item supplier org combination
                    ifError = result_model.mapItemToOrg(itemId,revision, "S", supplierOrgCode, creatorOrgId);
                    // ifError is true on failure, and the model's edit message is then shown.
                    if(ifError)
					{
						message = result_model.getEditMessage();
						trace.traceText("Error Message ::" + message);
					}
    				else
					{
						//call ppr page
						invokeSupplierProperties(itemId, "S", creatorOrgId, supplierOrgCode, _dialog, itemId);
	
						// On success after mapping, the properties page is opened before the
						// success message is prepared.
						message = messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCISupplierItemSuccessfulMappingMessage");
						trace.traceText(message);
					}
				
		}else if(txnSettingsVal.equals("TRUE")){
			// NCI with Transaction..
			
			nciUtils = new NCIUtils();
		Document xmlDocumentItem;
	Document xmlDocumentSuppItemEx;
	Document xmlDocumentSuppItemExInt;
	sdmservices = (com.lanvebex.sdmwebservices.ISDMWebServices)com.lanvebex.catjwsinfra.CATServiceManager.getInstance().findService("urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
			sdmSessionToken = com.lanvebex.PPRNBregistry.services.register.WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");
		// Edit-page models of the selected class, CDM_SUPPLIER_ITEM and CDM_SI_TO_SUPP_ORG are
		// used only to resolve the aliases in parameter names.
		xmlDocumentItem = NCIResultModel.getEditpageModel(dbNameSelectedCls,null,true);
		xmlDocumentSuppItemEx= NCIResultModel.getEditpageModel("CDM_SUPPLIER_ITEM",null,true);
		xmlDocumentSuppItemExInt = NCIResultModel.getEditpageModel("CDM_SI_TO_SUPP_ORG",null,true);
		String itemAliasType = null;
		String itemAliasRevision = null;
		String itemAliasDescription = null;
		String itemAliasID = nciUtils.getAliasForADBLabel(xmlDocumentItem, "CDM_ID", "XDProperty");
		//to get the Alias name for organization code from the EditPage Model of .."dbNameSelectedCls"
		String itemAliasOrgCode = nciUtils.getAliasForADBLabel(xmlDocumentItem, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "XDProperty");
			// Input for creating a new XDCLASS 
			Parameter params[] = new Parameter[(catAttrVal.size()+16)];
			int paramCount = 0;
			trace.traceText("catAttrVal.size()  "+catAttrVal.size());
	
			for (int i = 0; i < (catAttrVal.size()); i++) {
				SDMNameValue attrNameValue =(SDMNameValue)catAttrVal.elementAt(i);
				String name = attrNameValue.getName();
				String value = attrNameValue.getValue();
				trace.traceText(name+"  "+value);
				// Parameter name prefixes route each value to its target: supplemental_info,
				// supplier_item or sup_item_sup_organization.
				params[paramCount] = new Parameter("CreateItemComponent_e_supplemental_info_"+name,value);
				paramCount++;
			}
			params[paramCount] = new Parameter("CreateItemComponent_e_supplemental_info_CLS_NAME",dbNameSelectedCls); 
			paramCount++;
			params[paramCount] = new Parameter("CreateItemComponent_e_supplemental_info_"+itemAliasID,itemId);
			paramCount++;
			params[paramCount] = new Parameter("CreateItemComponent_e_supplemental_info_"+itemAliasOrgCode,creatorOrgId);
			paramCount++;
		
			// EVENT names the server command, and page identifies the request as a create page.
			params[paramCount] = new Parameter("EVENT","createSupplierItem");
			paramCount++;
			params[paramCount] = new Parameter("page","CreatePage");
			
			paramCount++;
   
			String descItemId ="";
			String descItemOrgId ="";
			String descItemRevision ="";
			String descItemDescription = "";
		
	
			// Description values are collected from the frame-0 pairs, and revision and
			// description keep "" unless a non-empty value was entered.
			for (int i = 0; i < (itmAttrVal.size()); i++) {
				SDMNameValue attrNameValue =(SDMNameValue)itmAttrVal.elementAt(i);
				
				String name = attrNameValue.getName();
				String value = attrNameValue.getValue();
				     
				if(name.equals("CDM_ORGANIZATION")){
				descItemOrgId = value;
				
				
				}
				
				else if(name.equals("CDM_ITEM_ID")){
					descItemId = value;
				
				}
				else if(name.equals("CDM_REVISION")){
								if (!(value.equals("")) && value!=null)
							descItemRevision = value;
				
				}
				else if(name.equals("CDM_DESCRIPTION")){
									if (!(value.equals("")) && value!=null)
								descItemDescription = value;
								
				}
					
			}
				// Setting Supplier Item Form related parameters 
				itemAliasID = nciUtils.getAliasForADBLabelInFirstLevel(xmlDocumentSuppItemEx, "CDM_ITEM_ID", "XDProperty");
				// Supplier-item aliases are resolved from the CDM_SUPPLIER_ITEM model, some at
				// first level only.
				itemAliasType = nciUtils.getAliasForADBLabelInFirstLevel(xmlDocumentSuppItemEx, "CDM_ITEM_TYPE", "XDProperty");
				itemAliasRevision = nciUtils.getAliasForADBLabelInFirstLevel(xmlDocumentSuppItemEx, "CDM_REVISION", "XDProperty");
				itemAliasDescription = nciUtils.getAliasForADBLabel(xmlDocumentSuppItemEx, "CDM_DESCRIPTION", "XDProperty");
				// For inserting a reference to Supplier Item Record in the CAtegory Bound to Supplier Item XD Class Object 
				
				String descItemAliasForDefintionProperty = nciUtils.getAliasForADBLabel(xmlDocumentSuppItemEx,"CDM_ID","CDM_DEF_SPEC_PTR","XDProperty");
				String descItemOrganizationCodeAlias = nciUtils.getAliasForADBLabelInSecondLevel(xmlDocumentSuppItemEx,"CDM_ORGANIZATION_CODE","CDM_CREATOR_PTR","XDProperty");
				params[paramCount] = new Parameter("CreateItemComponent_e_supplier_item_" + itemAliasID , descItemId);
				paramCount++;    
				params[paramCount] = new Parameter("CreateItemComponent_e_supplier_item_" + itemAliasRevision, descItemRevision);
				paramCount++;
				params[paramCount] = new Parameter("CreateItemComponent_e_supplier_item_" + itemAliasDescription , descItemDescription);
				paramCount++;
				// "S" is the item type used for supplier items throughout this class.
				params[paramCount] = new Parameter("CreateItemComponent_e_supplier_item_" + itemAliasType, "S" );
				paramCount++;
				// The definition-spec pointer of the supplier item is given the item id, linking
				// it to the specification inserted in the same command.
				params[paramCount] = new Parameter("CreateItemComponent_e_supplier_item_" + descItemAliasForDefintionProperty, itemId);
				paramCount++;
				params[paramCount] = new Parameter("CreateItemComponent_e_supplier_item_" + descItemOrganizationCodeAlias,descItemOrgId);
				paramCount++;
		
// Added for maintaning mapping
			String suppItemAliasId = nciUtils.getAliasForADBLabel(xmlDocumentSuppItemExInt, "CDM_ITEM_ID", "CDM_SI_PTR", "XDProperty");
			String suppItemAliasCls = nciUtils.getAliasForADBLabel(xmlDocumentSuppItemExInt, "CDM_ITEM_TYPE", "CDM_SI_PTR", "XDProperty");
			// The creator org code of the mapping record sits behind two pointers, CDM_SI_PTR then
			// CDM_CREATOR_PTR.
			String suppItemAliasCreatorOrgCode = nciUtils.getAliasForADBLabelForDoublePointer(xmlDocumentSuppItemExInt, "CDM_ORGANIZATION_CODE", "CDM_SI_PTR","CDM_CREATOR_PTR", "XDProperty");				
			String suppItemAliasRevision = nciUtils.getAliasForADBLabel(xmlDocumentSuppItemExInt, "CDM_REVISION", "CDM_SI_PTR", "XDProperty");
			String suppItemAliasSuppOrgCode = nciUtils.getAliasForADBLabel(xmlDocumentSuppItemExInt, "CDM_ORGANIZATION_CODE", "CDM_SUPPLIER_PTR", "XDProperty");
											
			// giving the inputParams		
				params[paramCount] = new Parameter("CreateItemComponent_e_sup_item_sup_organization_" + suppItemAliasId, descItemId);
				paramCount++;
				params[paramCount] = new Parameter("CreateItemComponent_e_sup_item_sup_organization_" + suppItemAliasRevision, descItemRevision);
				paramCount++;
				params[paramCount] = new Parameter("CreateItemComponent_e_sup_item_sup_organization_" + suppItemAliasCls, "S");
				paramCount++;        
				params[paramCount] = new Parameter("CreateItemComponent_e_sup_item_sup_organization_" + suppItemAliasCreatorOrgCode, creatorOrgId);
				paramCount++;
				// The supplier org code is reached through CDM_SUPPLIER_PTR on the mapping record.
				params[paramCount] = new Parameter("CreateItemComponent_e_sup_item_sup_organization_" + suppItemAliasSuppOrgCode, supplierOrgCode);
			
			

				try {
					// Creating supplier item 
					xmlResult = sdmservices.executeCommand(sdmSessionToken, params);
					// The raw XML result is traced before parsing.
					trace.traceText("xmlResult for NCI of internal item -->> " + xmlResult);
					resultDocument = SDMWebServiceUtil.parseXml(xmlResult);
					// If the call throws, ifError keeps its initial true and the error branch runs
					// with resultDocument still null.
					ifError = nciUtils.isError(resultDocument);
					
				} catch (Exception e) {
					trace.traceText("Exception on inserting to item class");
						e.printStackTrace();
					}//catch

				if(ifError){
					message = nciUtils.errorMessage(resultDocument);
				}else{
				
					// The properties page is opened for the item id that the server returned, not
					// the entered one.
					String supplierItemId = nciUtils.getItemID(resultDocument);
					invokeSupplierProperties(supplierItemId, "S", creatorOrgId, supplierOrgCode, _dialog, supplierItemId);
				
					message= messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCISupplierItemSuccessfulInsertionMessage");
				}
		
		} else{
			// Without transactions there are three steps, specification, item and then supplier
			// mapping, and each runs only when the previous one reported no error.
			ifError = result_model.inserSuppletlInfo(catAttrVal,
					dbNameSelectedCls, itemId, creatorOrgId);
			if (ifError)
			{
				message = result_model.getEditMessage();
				trace.traceText("Error Message ::" + message);
			}
			else
			{
				// Inserts specification id in the item table
				ifError = result_model.inserItem(itmAttrVal,"S", itemId);
				if (ifError)
				{
					message = result_model.getEditMessage();
					trace.traceText("Error Message ::" + message);
				}
				else
				{
					// Insert into supplier item to supplier org table
					ifError = result_model.mapItemToOrg(itemId,
							revision, "S", supplierOrgCode, creatorOrgId);
					
					if (ifError)
					{
						message = result_model.getEditMessage();
						trace.traceText("Error Message ::" + message);
					}
					else
					{
						//call ppr page
						invokeSupplierProperties(itemId, "S", creatorOrgId, supplierOrgCode, _dialog, itemId);

						message = messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCISupplierItemSuccessfulInsertionMessage");
						trace.traceText(message);
					}
				}
   
			}
		}
	
		trace.traceText("Message ::" + message);

		Message dialogMessage = null;
        // Errors are shown at level 4, the same level used for validation messages in this class,
        // and success at level 3.
        if(ifError){
        	dialogMessage  = new Message(message, 4);
        }else{
            dialogMessage = new Message(message, 3);
        }

        LCAJDialogUtils.showStatusMessage(_dialog, dialogMessage);
    }//NewSupplierItem

	private boolean initFile()
	{
		try{
			// The properties file is looked up under CATInstallPath, with "/" as the fallback
			// root.
			File file = CATUtilities.searchFile(_session.getEnv().getValue("CATInstallPath","/"), "/resources/sdm/CESProperties.properties");
            trace.traceText("CESProperties found=" + file);
            // A file that cannot be found leaves _fileProperty as it was, and the method still
            // returns true.
            if(file != null){
	            try (InputStream inputStream = new FileInputStream(file))
	            {
	                _fileProperty.load(inputStream);
	            }
	            catch(IOException _ex)
	            {
		            _ex.printStackTrace();
		            // Only load or lookup exceptions make this return false, and the caller then
		            // leaves the session setting unset.
		            return false;
	            }
            }
		}catch(Exception e){
			e.printStackTrace();
	        return false;
		}
        trace.traceText("_fileProperty :"+_fileProperty);
		return true;
	}
	

	//	invoking the item Properties page when a supplier item is created
	private void invokeSupplierProperties(String itemId, String itemType, String creatorOrgId, String supplierOrgCode, CATDialog _dialog, String specId){	
		// PortalUID of type SUPP_ITEM_WITH_SPEC built from the specification, item and supplier org object ids
        String state = _session.getProperty("STATE").toString();
		// Object ids for the organization, specification and item are looked up in the current
		// STATE. That session property must be set, since toString is called on it.
		String orgobjId = result_model.getOrgobjId(supplierOrgCode);
		String specObjId = result_model.getSupplInofObjId(specId, creatorOrgId, dbNameSelectedCls, state);
		String itemObjId = result_model.getItemObjId(itemId, "S", creatorOrgId, "", state);

		// For example, ids 11, 22 and 33 give "SpecID=11|SI=22|SOrg=33".
		StringBuffer sbConfig = new StringBuffer();
		sbConfig.append("SpecID=");
		sbConfig.append(specObjId);
		sbConfig.append("|SI=");
		sbConfig.append(itemObjId);
		sbConfig.append("|SOrg=");
		sbConfig.append(orgobjId);
		
		// The UID is typed SUPP_ITEM_WITH_SPEC, and the parameters below repeat that type and
		// point row 0 at the item object.
		PortalUID uid = PortalUID.getPortalUID("SDM", "ITEM", sbConfig.toString(), "SUPP_ITEM_WITH_SPEC");
		uid.addParameter("Row", "0");
		uid.addParameter("RowObjectId", itemObjId);
        uid.addParameter("CONTENT_TYPE", "SUPP_ITEM_WITH_SPEC");
		uid.addParameter("invokerComponent","ResultsComponent");
		uid.addParameter("itemType","SUPP_ITEM_WITH_SPEC");
		uid.addParameter("isWithSpec",String.valueOf(true));
		
		trace.traceText("PortalUID ::"+uid);
		// The UID is passed as a volatile session property just before the properties document
		// replaces this dialog.
		_session.setVolatileProperty("PortalUID",uid);
		CATDocumentManager documentManager = CATDocumentManager.getDocumentManager(_dialog);
		documentManager.stackReplace("pprObjectProperties",_dialog.getName());
	}

	
	
	}// class
