package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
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
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit.SearchEditKeyPathTreeModel;
import com.lanvebex.pprnblcabase.controller.WizardController;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.lanvebex.sdmwebservices.ISDMWebServices;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Class : CESInternalItem
 * This class creates internal items in ENOVIA SDM
 */
public class CESInternalItem extends WizardController
{
    /**
     * Both constructors overwrite this with the parent dialog's session or the current session.
     * Organisation ids, NCI properties, the transaction setting and the portal UID are read from
     * it or stored in it.
     */
    public CATSession    _session          = CATSession.getCurrentSession();
    // Message Catalog
    private CATMessageCatalog messageCatalog = (CATSession.getCurrentSession()).getMessageCatalog();

    // Hashtable to hold the pointer to class properties
    protected Hashtable _pointerInfoHT = null;

    // Hasptable to hold the Link Buttons and the dbname mapping
    protected Hashtable linkDBName = null;
    /**
     * Names of every field drawn on the specification page, in drawing order. extractCatAttr walks
     * this list and looks each name up in catAttrDbnameMapping, so displayClsSpecs rebuilds the
     * two together.
     */
    public Vector txtBoxNames = null;

    // Declarations for Frame objects
    public CATFrame SDMNewInternalItem;
    /**
     * getFrameNames gives page 0 and page 1 these names. The widgets themselves are drawn into
     * frmInternalItem and frmCatSepcifications.
     */
    public CATFrame SDMClsSpecification;

    // Hashtable object holds the pointer to the catbrowser management class
    // selection
    public Hashtable dbNameTxtBox = null;

    //ISDMWebServices
    private ISDMWebServices sdmservices = null;
    /**
     * The web-service endpoint and its token are only assigned on the transaction-managed path of
     * createNewInternalItem. getPLMDomainForProjects reads both, so it can only run after that
     * path has set them.
     */
    private SessionToken sdmSessionToken = null;

    /**
     * Created on the same transaction-managed path. It resolves attribute aliases from edit-page
     * XML and reads errors and the created item id from the command result.
     */
    private NCIUtils nciUtils;

    /**
     * Filled by initFile from CESProperties.properties. Only ENABLE_TRANSACTION_MANAGEMENT is read
     * from it, as a fallback when the session holds no transaction setting.
     */
    private Properties _fileProperty = new Properties();

    public CATWebPartFrame webFrmItem;
    /**
     * Target of createInternalItem, extractItemAttr and setValueInField. The fields drawn into it
     * are named text0, text1 and so on after the attribute index, which keeps rows, links and
     * fields aligned.
     */
    public CATFrame frmInternalItem;

    /**
     * Shared model. createInternalItem and createCatEditor each replace it. createCatSpecification
     * creates one only when neither it nor clsProperties exists. createNewInternalItem and
     * invokeInternalItemProperties later use whichever instance was assigned last for checks,
     * inserts and object-id lookups.
     */
    private NCIResultModel result_model;

    //Constructors
                 public CESInternalItem(CATDialog parent, String name)
                 {
                         super();
                         // The session comes from the parent dialog and overrides the value the
                         // field initialiser read from the current session.
                         _session = parent.getSession();
                 }

    public CESInternalItem()
    {
        super();
        _session = CATSession.getCurrentSession();
    }
    /** 
      * overriding the processframe from the wizard dialog
      */
    protected boolean processFrame()
    {   
        // Returning false keeps the wizard on the current page. Only page 0 can return false: on
        // page 1 the outcome of doSubmit is not reported back and result stays true.
        boolean result = true;
        switch (_currFrame)
        {
            case 0:
                result = onNextFrame1();
                break;

            case 1:
                doSubmit();
                break;

            default:
                ;
        }
        return result;
    }


    /**
     * APPLY serves as the Previous button. On the specification page it steps back to page 0; on
     * page 0 internalSetDialogBoxButtons disables it.
     */
    public void onApply(CATDialog panel, CATNotification ntfy, Object data) {
      trace.traceText("in OnApply");
      if(_currFrame == 1)
        this.showPrevious();
  }

    /**
     * Registered in onCreate on the APPLY notification. OK may have been disabled on page 1 when a
     * non-bottom class was selected, so it is enabled again once the wizard is back on page 0.
     */
    public void displayPrevFrame(CATDialog caller, CATNotification ntfy, Object data)
  {
      // Back on the first frame the OK button is enabled again
      if(_currFrame == 0)
      {
          _dialogBox.setOKEnable(true);
      }
  }

  /**
   * Has an empty body, so any callback bound to it does nothing.
   */
  public void createMainFr(CATDialog panel, CATNotification ntfy, Object data)
    {
    }

    /**
     * The wizard base class builds the dialog first, because _dialogBox is used right afterwards.
     * Page 0 is then shown and the OK and APPLY callbacks are added. Any exception is printed and
     * not rethrown.
     */
    public void onCreate(CATDialog iObject, CATNotification notify, Object data)
      {
        try {
          super.onCreate( iObject, notify, data);
         showFrame(0);
         _dialogBox.addCallback(_dialogBox.getOKNotification(),this,"displayNextFrame",null);
         _dialogBox.addCallback(_dialogBox.getAPPLYNotification(),this,"displayPrevFrame",null);
        } catch (Exception e)
        {
          e.printStackTrace();
        }

      }

      /**
       * Bound to OK in onCreate. Once page 1 is showing, Submit is enabled only for a bottom
       * class, the same rule displayClsSpecs applies each time it draws a row.
       */
      public void displayNextFrame(CATDialog caller, CATNotification ntfy, Object data)
      {
            // On the specification frame, submitting is only allowed for bottom classes
                    if(_currFrame == 1)
                        _dialogBox.setOKEnable(isBottomCls);
      }

      public void onOK(CATDialog panel, CATNotification ntfy, Object data){
          super.onOK(panel,ntfy,data);
      }

    /**
     * Cancelling unstacks the wizard without extracting or submitting anything.
     */
    public void onCancel(CATDialog panel, CATNotification ntfy, Object data)
    {
        unstack();
    }

      /**
       * The order of these names fixes the page indexes held in _currFrame: 0 for the item
       * attributes and 1 for the class specification.
       */
      protected String [] getFrameNames()
      {
          return new String[] {"SDMNewInternalItem","SDMClsSpecification"};
      }

      protected String getDialogBoxTitle()
      {
        return _dialogBox.getNLS("Title", "CESInternalItem");
      }

      /**
       * Both pages use the same NLS button labels. Page 0 shows Next with Previous disabled; page
       * 1 shows Submit with Previous enabled. The page titles come from catalog keys Title1 and
       * Title2.
       */
      protected void internalSetDialogBoxButtons(int index)
      {
        String nextBtnName = _dialogBox.getNLS("nextBtnString", "CESInternalItem");
        String submitBtnName = _dialogBox.getNLS("submitBtnString", "CESInternalItem");
        String prevBtnName = _dialogBox.getNLS("prevBtnString", "CESInternalItem");
        switch(index)
        {
          case 0:
            _dialogBox.setOKTitle(nextBtnName);
            _dialogBox.setAPPLYTitle(prevBtnName);
            _dialogBox.setAPPLYEnable(false);
            _dialogBox.setTitle( messageCatalog.get("CESInternalItem", "Title1"));
          break;
          case 1:
            _dialogBox.setOKTitle( submitBtnName );
            _dialogBox.setAPPLYTitle(prevBtnName);
            _dialogBox.setAPPLYEnable(true);
            _dialogBox.setTitle( messageCatalog.get("CESInternalItem", "Title2"));
          break;
      }
      }


    /**
     * Instance of monitor used in Wizard
     */
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    //Internal item attribute of the vector type
        public Vector internalItemAttr;
    //HashMap which contains the mapping of textbox and the dbname
        public HashMap itmAttrDbnameMapping;

    //values entered for the corresponding attribtues ..types name-value pair
    public Vector itmAttrVal;

        //The logical label of the index on which Organisation link is selected
        private String orgIndex = "";
    //The orgLabel on which link is selected ie., Creator or Consumer organisation
    private String orgLabel = "";

    /**
     * Organisation ids returned by the item selector. extractItemAttr sends these in place of the
     * text shown in the organisation fields.
     */
    private String consumerId = "";
        private String internalOrgId = "";

        //Names of the TextBox for the consumer and internal Organisations.
        private String consumerOrgTextName = "";
        /**
         * Names of the fields the last creator or consumer selection went into. They stay empty
         * until a selection is made, so before that no field name matches them.
         */
        private String internalOrgTextName = "";

    // Declarations for the frames
    public CATWebPartFrame webFrmCatEditor;
    /**
     * Web part frames for the category editor and the specification. frmCatEditor holds the path
     * editor; frmCatSepcifications holds the drawn class attributes, which clearFields removes
     * before each redraw.
     */
    public CATWebPartFrame webFrmCatSpecification;
    public CATFrame frmCatEditor;
    public CATFrame frmCatSepcifications;

    // The Vector containing the catbrowser management classes;
    protected Vector clsProperties;

    // The tree catDemo
    public CATPathEditor pathEditor;
/**
     * Retrieves the Name and Id of the selected organization.
     */
    public void getCompanyNameId(CATDialog panel, CATNotification ntfy, Object data)
    {
        // setOrgSelected registers this on the document manager's remove-child notification, so it
        // runs when the selector page is removed. It acts only when the EVENTHANDLED session
        // property is set; otherwise the organisation fields are left unchanged.
        if(panel.getSession().getProperty("EVENTHANDLED") != null)
        {
            String companyName = (String)_session.getProperty("COMPANY_NAME");
                        String companyId = (String)_session.getProperty("COMPANY_ID");

                        // orgIndex holds the digits of the clicked link name, which match the
                        // row's field index: link ConsumerOrg7 refers to field text7.
                        String textFieldName = "text" + orgIndex;
            setValueInField(textFieldName,companyName);

                        // A link name containing CreatorOrg means the creator row; any other name
                        // is treated as the consumer row. The id is kept aside because the field
                        // only shows the organisation name.
                        if( orgLabel.indexOf("CreatorOrg") != -1)
                        {
                                internalOrgTextName = textFieldName;
                                internalOrgId = companyId;
                        }
                        else
                        {
                                consumerOrgTextName = textFieldName;
                                consumerId = companyId;
                        }
                }
        }
    /**
    Sets the value in the field of given name
    */
        public void setValueInField(String fieldName, String value)
        {
               //Getting the textbox corresponding to the fieldName
               CATTextField editTxtField = (CATTextField) frmInternalItem.getChild(fieldName);
               // A name with no matching child on the item page leaves the frame unchanged.
               if(editTxtField != null)
               {
                       editTxtField.setText( value );
               }
        }

        public void setOrgSelected(CATDialog panel, CATNotification ntfy, Object data)
        {
                // Called from either organisation link. The link's name decides both the row,
                // through its digits, and the role, through whether it contains CreatorOrg.
                String orgLab = panel.getName();

        //Getting the digits of the link name as they are the org index
                //The index with respect to the organisations
        orgIndex = orgLab.replaceAll( "[^0-9]", "" );
        // Kept whole so that getCompanyNameId can test it for CreatorOrg after the selector
        // closes.
        orgLabel = orgLab;
                // The selector is configured only through session properties: a volatile PARAMS
                // object for the organisation search and SEL_TYPE set to Single.
                CompanyParameters companyParameters = new CompanyParameters("CDM_ORGANIZATION","CEItemSelectorComponent","CEItemSelectorComponent","INT","attachTP");
                _session.setVolatileProperty("PARAMS",companyParameters);
                _session.setProperty("SEL_TYPE","Single");

                // ItemSelector is stacked over the current page. The remove-child callback added
                // next hands control back to getCompanyNameId once that page goes away.
                CATDocumentManager documentManager =	CATDocumentManager.getDocumentManager(panel);
                documentManager.stack("ItemSelector", panel.getName());

        documentManager.addCallback(	documentManager.getRemoveChildNotification(),
                                this,
                                "getCompanyNameId",
                                null);
        }
/**
    Extracts the user entered Item Attributes
    @return a boolean true to go to the next frame false to not move on to the ext page
    */
    public boolean extractItemAttr()
    {
    // Walks every child of the item page in the frame's enumeration order. Labels and links are
    // skipped; only text fields with a non-empty name become name-value pairs.
    Enumeration allChildren = frmInternalItem.getChildren();

        // Rebuilt from scratch on every call, so going back and pressing Next again does not keep
        // pairs from the earlier attempt.
        itmAttrVal = new Vector();

    Object child = null;
        String name="", value="";

            if(allChildren != null)
            {
            while(allChildren.hasMoreElements())
                        {
                                child = allChildren.nextElement();

                                if(child != null)
                                {
                                        if((child instanceof CATTextField))
                                        {
                                                CATTextField editTxtField = (CATTextField)child;
                                                //Retrieving the name of the textbox
                                                name = editTxtField.getName();

                                                if( !(name == null) && !(name.equals("")) )
                                                {
                                                       // The dbname is found through the textN-to-dbname
                                                       // mapping that createInternalItem fills while
                                                       // drawing the page.
                                                       String dbname = (String)itmAttrDbnameMapping.get(name);
                                                       trace.traceText("dbname::"+dbname);
                                                        value = editTxtField.getText();

                               //the exptected format set for the Primary key attributes
                               String excFormat = editTxtField.getExpectedFormat();
                                                       //updated the consumerId, if "consumer organisation" is selected.
                                                       if( name.equals(consumerOrgTextName) )
                                                        value = consumerId;

                                                        //updated the CreatorId, if "Creator organisation" is selected.
                                                        if( name.equals(internalOrgTextName) )
                                                                value = internalOrgId;

                                                        // An organisation field now carries the selected id
                                                        // instead of its displayed name. A field never
                                                        // selected keeps its text, which for the creator row
                                                        // is the default name from the NCI properties.
                                                        trace.traceText("value::"+value);
                                                        // A non-empty expected format marks a primary key
                                                        // field; createInternalItem sets it to a dot. If
                                                        // such a field is empty, extraction stops with a
                                                        // status message and returns false, which keeps the
                                                        // wizard on page 0.
                                                        if( excFormat != null && !excFormat.equals("") )
                                                        {
                              //checking for the value
                                                               if(value == null)
                                                                       value = "";
                                                               if( value.equals("") )
                                  {
                              //Error message is thrown for the Primary key
                                      //attributes are left blank
                                      String errorMsg = messageCatalog.get("CESInternalItem","ValidationError");
                                      Message msg = new Message(errorMsg,4);
                                      LCAJDialogUtils.showStatusMessage(frmInternalItem,msg);
                                      return false;
                              }
                                                        }
                                                        //Storing the name and corresponding value as a NameValue
                                                        SDMNameValue nameVal = new SDMNameValue(dbname , value);
                                                       //The namevalue pair is added to vector
                                                       itmAttrVal.add(nameVal);
                                                }
                                        }
                                }

                        }
                }
        // Every text field passed. itmAttrVal now holds one pair per named text field, including
        // the two organisation rows.
        return true;
    }
    /**
    Retrieves the Internal item Attr from the result_model and displays on the frame
     * @param panel CATDialog
     * @param ntfy CATNotification
     * @param data Object
    */

    public void createInternalItem(CATDialog panel, CATNotification ntfy, Object data)
    {
          // Builds page 0. Attribute i becomes row i: a label in column 0, text field text<i> in
          // column 1 and, for organisation rows only, a selector link in column 2.
          trace.traceText("Displaying item attributes :: createItemAttr");
          // A new model replaces any earlier one. Later calls, such as checkItem in
          // createNewInternalItem, use whichever model was assigned last.
          result_model=new NCIResultModel();
          //retrieves the XML document containing all item attributes
          Document nciDoc = result_model.getInternalItemAttr();
          //parser to parse the XML Document and return a set of attributes as vector
          internalItemAttr = result_model.parseItemAttr(nciDoc);

          // The two organisation rows are appended after the model's attributes and are recognised
          // further down by these display labels. Their labels and the comparisons below therefore
          // come from the same catalog keys.
          String creatorOrgLabel = messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
          String consumerOrgLabel = messageCatalog.get("SDMNCI", "CONSUMER_ORG_NAME");

          //creating a new SDMNCI attribute for the Organisation
          // Also set the Attribute as EVV so that it is disabled.
          SDMAttribute crOrgAttr = new SDMAttribute("CDM_ORGANIZATION",creatorOrgLabel,null,null,"true");
          internalItemAttr.add( crOrgAttr );
          // Add a consumer Organization to the attribute list
          SDMAttribute cnOrgAttr = new SDMAttribute("Consumer Organisation",consumerOrgLabel,null,null,"true");
          internalItemAttr.add( cnOrgAttr );

          trace.traceText("internalItemAttr::"+internalItemAttr);
          if(internalItemAttr != null)
          {
                //Initialising the mapping hashmap
                itmAttrDbnameMapping = new HashMap();
                // The row number equals the attribute index. Because labNum is always 0 here, the
                // columns are fixed at 0, 1 and 2.
                for(int i=0;i<internalItemAttr.size();i++)
                {
                        int labNum = 0;
                        SDMAttribute iAttr = (SDMAttribute)internalItemAttr.get(i);
                        String displayLbl = iAttr.getLabel();
                        String dbname = iAttr.getDBName();
                        String isPrimaryKey = iAttr.getIsPrimaryKey();
                        String isEVV = iAttr.getIsEVV();
                        trace.traceText("dbname, displayLbl::"+dbname+","+displayLbl);
                        trace.traceText("isEVV::"+isEVV);

                        // setOrgSelected later parses orgIndex from this same index, which keeps
                        // link, field and row pointing at one another.
                        String textName = "text" + i;

                        // An attribute without a display label gets no row and no mapping entry,
                        // which leaves an empty row in the grid at that index.
                        if( !(displayLbl == null) && !(displayLbl.equals("")) )
                        {
                                //created a label and added to the frame with title as display label
                                CATLabel lbl = new CATLabel(frmInternalItem,"label"+i);
                                lbl.setTitle( displayLbl);
                                lbl.setLevel(1);
                                frmInternalItem.setConstraints(lbl,new GC(labNum,i,1,1,1,1));

                                //creating a text box frame
                                CATTextField editTxtField = new CATTextField(frmInternalItem,textName);
                //storing the text field name and the dbname in a mapping hashmap
                itmAttrDbnameMapping.put( textName, dbname );

                                frmInternalItem.setConstraints(editTxtField,new GC(labNum+1,i,1,1,1,1));
                                editTxtField.setWidth(50);

                                //the component is linked with the expected format
                                //for the primary key attributes
                                if(isPrimaryKey != null && isPrimaryKey.equalsIgnoreCase("true"))
                                        editTxtField.setExpectedFormat(".");

                                // Fields flagged EVV are made read-only. The revision and
                                // organisation rows below are locked in any case.
                                if( "true".equalsIgnoreCase(isEVV) )
                                        editTxtField.setEnable(false);

                                // Display CDM_REVISION as 1 and default only
                                if( dbname.equals("CDM_REVISION") )
                                {
                                    // Revision is preset to 1 and locked, so extractItemAttr reads
                                    // 1 as the revision for a new internal item.
                                    editTxtField.setText("1");
                                    editTxtField.setEnable(false);
                                }

                // The NCI properties are read again for every drawn row. The two defaults are only
                // used by the organisation rows below.
                Properties prps = SDMUtil.getNCIProperties(_session);
                String defaultCreateOrgName = "";
                String defaultCreateOrgId = "";
                if(prps != null)
                {
                  defaultCreateOrgName = prps.getProperty("DEFAULT_CREATOR_ORG_NAME");
                  defaultCreateOrgId = prps.getProperty("DEFAULT_CREATOR_ORG_ID");
                }

                                // Adding Organisation related Links.
                                if( displayLbl.equals(creatorOrgLabel) )
                                {
                                        // The link name CreatorOrg<i> carries both the role and
                                        // the row index to setOrgSelected.
                                        CATLink orgLink = new CATLink(frmInternalItem,"CreatorOrg"+i);
                                        frmInternalItem.setConstraints(orgLink,new GC(labNum+2,i,1,1,1,1));
                                        orgLink.addCallback(orgLink.getNavigateNotification(),
                                                        this,
                                                        "setOrgSelected",
                                                        null);
                                        orgLink.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                    orgLink.setTooltip(messageCatalog.get("CESInternalItem", "orgSelectorTip"));

                                        // The default value is put
                    editTxtField.setText( defaultCreateOrgName );
                                        // The organisation field can only be changed through the
                                        // selector, so it is read-only. The creator row starts
                                        // with the default organisation name.
                                        editTxtField.setEnable(false);
                                }

                if( displayLbl.equals(consumerOrgLabel) )
                                {
                                        CATLink orgLink = new CATLink(frmInternalItem,"ConsumerOrg"+i);
                                        frmInternalItem.setConstraints(orgLink,new GC(labNum+2,i,1,1,1,1));
                                        orgLink.addCallback(orgLink.getNavigateNotification(),
                                                        this,
                                                        "setOrgSelected",
                                                        null);
                                        orgLink.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                    orgLink.setTooltip(messageCatalog.get("CESInternalItem", "orgSelectorTip"));

                                        // The default value is put
                    editTxtField.setText( defaultCreateOrgId );
                                        // The consumer row is prefilled with
                                        // DEFAULT_CREATOR_ORG_ID, not with a name. extractItemAttr
                                        // sends this text unless a consumer organisation is
                                        // selected.
                                        editTxtField.setEnable(false);
                                }
                        }
                }
          }
    }

    /**
    Validates the item attributes when moving from the first frame.

    @return true to move on to the next frame, false to stay
    */
    public boolean onNextFrame1()
    {
        boolean result = false;
        if( extractItemAttr() )
          {
            if  (!new NCIClientServices().checkItemToOrgCombination( itmAttrVal, "I"))
              result = true;
            else
              {
              // A true result from checkItemToOrgCombination is reported with the itemToOrgEXITS
              // prompt and blocks the move to page 1.
              String msg = _session.getMessageCatalog().get( "SDMPromptMsg","SDMPromptMsg.itemToOrgEXITS");
                Message statusMsg = new Message( msg, 4 );

                LCAJDialogUtils.showStatusMessage( _dialog, statusMsg );
                result = false;
          }
          }
        else
          result = false;
        return result;
        }

        //attributes for category specifications frame
        protected String dbNameSelectedCls = "";
        /**
         * Follows the selected class and controls whether specification fields and the Submit
         * button are enabled. It starts false, matching the default Supplemental Information class
         * that createCatEditor selects.
         */
        protected boolean isBottomCls = false;
        /**
         * Form name passed with the class dbname when class properties are fetched. It is reset to
         * DETAIL whenever it is empty.
         */
        protected String formName  = "DETAIL";
        protected String clsName;
        /**
         * Number of attributes in the class list drawn last.
         */
        protected int count = 0;

/**
 * Maps the localised Yes, No and None labels to the stored values YES, NO and None. It is created
 * once and refilled by every boolean row.
 */
protected HashMap lstBoxMapping;

/**
 * Maps field names on the specification page to attribute aliases. displayClsSpecs rebuilds it and
 * extractCatAttr reads it.
 */
public HashMap catAttrDbnameMapping;

//values entered for the corresponding attribtues ..types name-value pair
public Vector catAttrVal;


/**
 * Path-changed callback of the path editor built in createCatEditor.
 */
public void onPathChanged(CATDialog pathEditor, CATNotification ntfy, Object data)
{
//  Get the selected KeyPath
  String[] keyPath = this.pathEditor.getKeyPath();

      // When there is no key path, the previous clsName is used again.
      if(keyPath != null)
      {
    //the class name is the last element of the path
    clsName = keyPath[keyPath.length - 1];
      }

            // Looks the class up by its display name. A null result leaves the page,
            // dbNameSelectedCls, isBottomCls and clsProperties as they were.
            NCIResultModel model = new NCIResultModel();
            SDMDBObject iSDMDBObject= model.getSelectedClsAttributes(clsName);
            if (iSDMDBObject != null) {

                 dbNameSelectedCls = iSDMDBObject.getDBName();
                 // isBottomCls is updated before displayClsSpecs, so the new rows and the Submit
                 // button follow the new class. The old rows are cleared before new ones with the
                 // same textN names are drawn.
                 isBottomCls = iSDMDBObject.getIsBottomCls();
                 clsProperties = model.getClsProperties(dbNameSelectedCls, formName);
                 //retrieve the atributes of the classes to be drawn on
                 clearFields();
                 displayClsSpecs(clsProperties);
             }
  }




/**
*This method draws the category editor in the drawing area.
*/
public void createCatEditor(CATDialog panel, CATNotification ntfy, Object data)
{
  // Runs when the editor web part is drawn. It builds the path editor, selects Supplemental
  // Information and loads that class's properties; drawing them is left to createCatSpecification
  // and onPathChanged.
  trace.traceText("======== in createCatEditor ========");

           //getting the Category Browser editor and SDM Generic Class Browser Management object
          pathEditor = new CATPathEditor( frmCatEditor,"CategorySelector");
              // The tree model supplies the editor's key paths. onPathChanged is registered so
              // that every later selection redraws the specification page.
              SearchEditKeyPathTreeModel searchTreeModel = new SearchEditKeyPathTreeModel(pathEditor);
              pathEditor.setKeyPathModel(searchTreeModel);
              pathEditor.addCallback(pathEditor.getPathChangedNotification(),
                      this,
                      "onPathChanged",
                      null);
              pathEditor.setMode(3);
              frmCatEditor.setConstraints(pathEditor, new GC(1, 1, 1, 1, 8, 8));

              // The default selection is a one-element path whose last element, Supplemental
              // Information, is the class name as onPathChanged would read it.
              String[] keyPath = new String[1];
              keyPath[0] = "Supplemental Information";
              //Defaultly selection the SUpplemental Information
              pathEditor.setKeyPath(keyPath);

              // The matching dbname and the non-bottom flag are set directly, so displayNextFrame
              // keeps Submit disabled until a bottom class is chosen.
              dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO" ;
              isBottomCls = false;
              //retrieve the attributes from the catmgr for the correponding selected class
              result_model= new NCIResultModel();
              result_model.initCatBrowser();
              //retrieve the attributes of the classes to be drawn on
              if( formName == null || formName.equals("") )
                formName = "DETAIL";
              clsProperties = result_model.getClsProperties(dbNameSelectedCls, formName);

}


/**
* Opens the query builder to pick the valid values of a text attribute.
*/
public void callTextboxValidValues( CATDialog panel,
    CATNotification     ntfy,
    Object              data)
{
    // Opens the query builder for one text attribute of the selected class. The callback data is
    // built in displayClsSpecs and holds the attribute alias and the text field's path.
    PPRCriteria pprCrit = new PPRCriteria();

    Hashtable callbackData = (Hashtable) data;
  // retrieving the required attributes for the value selected ...
    String path = (String)callbackData.get("path");
    String alias = (String)callbackData.get("alias");

    CATSession cSession = panel.getSession();
    // The query builder is set up only through session properties: an empty criteria, no
    // configuration, the selected class as both query class and owning class, and the attribute
    // alias with type String.
    cSession.setProperty("CURRENT_PPR_CRITERIA", pprCrit);
    cSession.setProperty("selectedConfig", null);
    cSession.setProperty("queryXDClass", dbNameSelectedCls);
    cSession.setProperty("owningXDClass", dbNameSelectedCls);
    cSession.setVolatileProperty("COLUMN_OBJ_ID", alias);
    cSession.setVolatileProperty("DATA_TYPE", "String");
    //Protect the code from a loop as QueryBuilder
    //calls back the present frame on submit action,
    //it calls this method again and again.
    //This flag is set, to monitor that if the query builder
    //is called by this method and prevent this frame from
    //a recursive call.
    cSession.setProperty("FROM_EDIT", "true");

    // An open QueryBuilder window is reused after its current page is unstacked; otherwise a new
    // window is created. activate then opens QueryBuilder with the text field's path.
    CATSessionManager csm = CATSessionManager.getSessionManager(panel.getSession());
    CATDocumentManager documentManager = csm.getCommandWindow("QueryBuilder");

    if (documentManager == null)
    {
        documentManager = csm.newCommandWindow("QueryBuilder", true);
    }
    else
    {
        documentManager.unstack();
    }

    documentManager.activate("QueryBuilder", path);
}

public void callValidValues( CATDialog panel,
    CATNotification     ntfy,
    Object              data)
{
    // The clicked link's name, link<alias>, is the key into linkDBName and gives the pointer
    // attribute's dbname. A link name missing from the table gives null.
    String dbname = (String)linkDBName.get(panel.getName());
    trace.traceText("value of the retrieved dbName is ::"+dbname);

    //getting the session object instance
    CATSession cSession  = panel.getSession();
    cSession.setProperty("POINTER_DBNAME", dbname);
    //clearing the previously stored criteria by setting it to null
    cSession.setProperty( "ADMIN_EDIT_PPR_CRITERIA", null );

    // _pointerInfoHT maps each alias to pointedClassDBName|pointedClassLabel and is handed over as
    // a whole for the selector page.
    cSession.setProperty( "ADMIN_EDIT_POINTER_INFO", _pointerInfoHT );
    cSession.setProperty( "ADMIN_EDIT_OBJ_ID", "");

    CATDocumentManager docManager = CATDocumentManager.getDocumentManager(panel);
    // When the stacked selector is destroyed, onPopUpDestroy copies the chosen values back into
    // the pointer rows.
    CATDialog window = docManager.stack( "CESEditItemSelector", panel.getName() );

    window.addCallback( window.getDestroyNotification(), this, "onPopUpDestroy",this );
}

public void onPopUpDestroy( CATDialog panel, CATNotification ntfy, Object data )
{
   CATSession cSession  = null;
   //construct the selected values of the properties
   Hashtable dbNameValues = null;
   // DBNAME_VALUE maps keys to values. Only keys that equal a composite key in dbNameTxtBox, in
   // the form dbname|pointedClass|attribute built by displayClsSpecs, fill a field; any other key
   // is skipped.
   dbNameValues = (Hashtable)panel.getSession().getProperty("DBNAME_VALUE");


   if(dbNameValues != null)
   {
       // tempKeys only mirrors the enumeration for tracing, and index advances once per key.
       String []tempKeys = new String[dbNameValues.size()];

       Enumeration envKeys = dbNameValues.keys();
       int index = 0;
       while(envKeys.hasMoreElements())
       {
           tempKeys[index] = (String)envKeys.nextElement();
           trace.traceText("Value of the dbname ::"+tempKeys[index]);

           // getting the corresponding textbox value tht shall be pained
           CATTextField txtBox = (CATTextField) dbNameTxtBox.get(tempKeys[index]);
           if(txtBox != null)
           {
               trace.traceText("finally painting the textbox..."+txtBox.getName());
               String val = (String)dbNameValues.get(tempKeys[index]);
               trace.traceText("value of the textbox is :"+val);
                txtBox.setText(val);
            }
           index++;

      }
    }

   // Removing the property from the current session after copying means a later popup starts
   // without this result.
   cSession = CATSession.getCurrentSession();
   cSession.removeProperty("DBNAME_VALUE");
}

/**
* Displays the specifications of the default supplemental information class.
*/

    public void createCatSpecification( CATDialog panel,
                                    CATNotification     ntfy,
                                    Object              data)
    {
      // Draws the default class when the specification web part is created. A model is created
      // only when neither class properties nor a model exist yet; otherwise the current model is
      // reinitialised and used again.
      if( clsProperties == null && result_model == null)
      {
        //retrieve the attributes from the catmgr for the correponding selected class
        result_model= new NCIResultModel();
      }

      //retrieve the attributes from the catmgr for the correponding selected class
      result_model.initCatBrowser();

      // set the dbname to the supplemental information by default
      dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO" ;

      // retrieve the attributes of the classes to be drawn on
      if( formName == null || formName.equals("") )
      {
        formName = "DETAIL";
      }

      // Both this method and createCatEditor reset the class to CDM_SUPPLEMENTAL_INFO, so
      // whichever runs later decides which properties are loaded. isBottomCls is not changed here.
      clsProperties = result_model.getClsProperties(dbNameSelectedCls, formName);

      //clear the fields before displaying them
      clearFields();
      displayClsSpecs( clsProperties );
    }


    /**
     * Removes the fields drawn on the specifications frame.
     */

    public void clearFields()
    {
      // Only text fields, labels and combo boxes are removed. Links drawn by displayClsSpecs stay
      // on the frame.
      Enumeration allChildren = frmCatSepcifications.getChildren();

      Object child = null;

      if(allChildren != null)
      {
        while(allChildren.hasMoreElements())
        {
          child = allChildren.nextElement();

          if(child != null)
          {

            // Each matching widget is both marked for destruction and hidden.
            if( child instanceof CATTextField )
            {
              ((CATTextField)child).requestDestruction();
              if( child != null )
                 ((CATTextField)child).setVisibility( false );
            }
            if( child instanceof CATLabel )
            {
                ((CATLabel)child).requestDestruction();
                if( child != null )
                   ((CATLabel)child).setVisibility( false );
            }
            if( child instanceof CATComboBox )
            {
              ((CATComboBox)child).requestDestruction();
              if( child != null )
                 ((CATComboBox)child).setVisibility( false );
            }
          }
        }
      }
    }


    /**
     *
     * This method draws the corresponding class attributes for its associated class on to the
     * wizard frame. It draws them based on the the logical type of attributes.
     * All the pointer attributes are modelled using hidden textboxes and the
     * textboxes of the pointed attributes.
     */
    public void displayClsSpecs( Vector clsSpecs )
    {
        // Lays the attributes out in a grid: labels in column 0, fields or combo boxes in column
        // 1, links in column 2. labNum is the next free row and grows by one per drawn attribute
        // plus one per nested pointer row.
        trace.traceText("in displayCatSpecs");
      // row index of the next component drawn on the frame
      int labNum = 0;
      SDMAttribute clsAttr = null;

      String dbname = "";
      String editable = "";
      CATComboBox cbox = null;
      CATTextField editTxtField = null;
      String isPrimaryKey = null;

      //Initialising the hashtable and Vector
      dbNameTxtBox = new Hashtable();
      _pointerInfoHT = new Hashtable();
      linkDBName = new Hashtable();
      txtBoxNames = new Vector();
      int i=0;
      CATLabel lbl = null;

      if(clsSpecs != null)
      {
        count = clsSpecs.size();
        //Initialising the mapping hashmap
        catAttrDbnameMapping = new HashMap();

        for(i=0;i<count;i++)
        {
          clsAttr = (SDMAttribute)clsSpecs.get(i);

          String displayLbl = clsAttr.getLabel();
          dbname = clsAttr.getDBName();
          String alias = clsAttr.getAlias();
          isPrimaryKey = clsAttr.getIsPrimaryKey();
          String logicalType = clsAttr.getLoagicalType();
          editable = clsAttr.getIsEditable();
          String isEVV = clsAttr.getIsEVV();


          String baseClassDBName = clsAttr.getPointedClassDBName();
          trace.traceText("value of the pointedClassDBName is  >>> "+baseClassDBName);
          String baseClassDispLabel = clsAttr.getPointedClass();
          trace.traceText("value of the pointedClass is  >>> "+baseClassDispLabel);
          clsAttr.getIsTopLevel();
          // Every attribute gets an entry here, including the ones skipped below, keyed by alias
          // with value pointedClassDBName|pointedClassLabel.
          String pointerKey = alias;
          _pointerInfoHT.put(pointerKey,
                             baseClassDBName + "|" + baseClassDispLabel);

          Vector basePtrAttr = clsAttr.getPointerProperties();

          String defaultValue = clsAttr.getDefaultValue();

          //Initialising a textbox name which is a unique entity
          String textName = "text"+i;

          //Adding the text Names of the textboxes to the vector
          txtBoxNames.add( textName );
          // The field name and alias are recorded before the skip check below. Skipped attributes
          // are therefore still listed in txtBoxNames even though nothing is drawn for them.
          catAttrDbnameMapping.put( textName, alias );

          trace.traceText("isEVV::"+isEVV);

          // Do not show the attributes CDM_NAME, CDM_ORGANIZATION_CODE and CDM_ID in catspecs
          if( dbname.equals("CDM_NAME") ||
            dbname.equals("CDM_ORGANIZATION_CODE") ||
            dbname.equals("CDM_ID")
          )
            continue;

          // An attribute with an empty label is not drawn and does not advance labNum.
          if( !(displayLbl == null) && !(displayLbl.equals("")) )
          {
            trace.traceText("****** Following label is ******** "+displayLbl);

            //creating a label and setting its title as that of disp labl
            lbl = new CATLabel(frmCatSepcifications,"label"+i);
            lbl.setTitle(displayLbl);
            lbl.setLevel(1);
            frmCatSepcifications.setConstraints(lbl,new GC( 0, labNum, 1, 1, 1, 1));
            //only textbox is created for non-pointer attribute
            if(logicalType.equalsIgnoreCase("POINTER"))
            {
                                //the editable text box is constructed and painted on the dialog
                                editTxtField = new CATTextField(frmCatSepcifications,textName);
                                // A pointer attribute's own field is disabled and hidden. Its
                                // value is represented by the rows of the pointed attributes drawn
                                // beneath it, which the selector popup fills.
                                trace.traceText("the following dbnames are to be drawn as pointers ::"+dbname);
                                frmCatSepcifications.setConstraints(editTxtField,new GC(1, labNum, 1, 1, 1, 1));
                                editTxtField.setWidth(50);

                                //primary key pointers are marked in the label
                                if(isPrimaryKey != null && isPrimaryKey.equalsIgnoreCase("true"))
                                  lbl.setTitle(displayLbl + "*");

                                //a ellipse button is created and painted
                                //used to choose and retrieve values for pointer attributes
                                String linkOfPointer = "link"+alias;
                                // The link is named link<alias>, the key that callValidValues uses
                                // to find the pointer's dbname.
                                CATLink link = new CATLink(frmCatSepcifications,linkOfPointer);
                                frmCatSepcifications.setConstraints(link,new GC(2,labNum,1,1,1,1));
                                link.setImage("popup.gif");

                                //Disabling these editable boxes disabled
                                //the .edit page control will have the entire control.
                editTxtField.setEnable( false );
                                editTxtField.setVisibility(false);

                                // Without pointer properties the link is still drawn, but it gets
                                // no tooltip, no linkDBName entry and no callback.
                                if( basePtrAttr != null )
                                {
                                        link.setTooltip(_session.getMessageCatalog().get("SDMLink","Link.ToolTip.SelectItem"));
                                        // In order to create map the text box to the corresponding
                                        // Dbname an hs table is created
                                        linkDBName.put(linkOfPointer,dbname);
                                        trace.traceText("size of the pointer prop vector :: "+dbname+" is.... :: "+basePtrAttr.size());
                                        //this loop is used to add as many number of level of nested pointers
                                        for(int j=0;j<basePtrAttr.size();j++)
                                        {
                                                //moving to the next row, one level deep
                                                labNum++;
                                                // Each pointed attribute gets its own row below the
                                                // previous one. Example: attribute index 2 drawn at
                                                // row 0 with two pointed attributes gets rows 1 and
                                                // 2, named text21text and text22text, and the next
                                                // attribute starts at row 3.
                                                SDMAttribute ptrAttr = (SDMAttribute)basePtrAttr.get(j);
                                                String ptrDisplayLbl = ptrAttr.getLabel();
                                                String ptrdbname = ptrAttr.getDBName();

                                                trace.traceText("label value of the second level :: "+ptrDisplayLbl);
                                                //creating the label for the pointer attribtue
                                                CATLabel lbl1 = new CATLabel(frmCatSepcifications,"label"+labNum+"label");
                                                frmCatSepcifications.setConstraints(lbl1,new GC(0,labNum,1,1,1,1));
                                                lbl1.setTitle(ptrDisplayLbl);
                                                lbl1.setLevel(1);

                                                //this is the actual dbname to be stored in the hsTable
                                                String ptrActualDBName = dbname + "|" + baseClassDBName + "|" + ptrdbname;
                                                // The composite key dbname|pointedClass|attribute
                                                // ties this field to the value the selector returns
                                                // under the same key in DBNAME_VALUE.
                                                CATTextField editTxtField1 = new CATTextField(frmCatSepcifications,textName+labNum+"text");
                          frmCatSepcifications.setConstraints(editTxtField1,new GC(1,labNum,1,1,1,1));
                                                editTxtField1.setWidth(30);
                          editTxtField1.setEnable( false );
                                                trace.traceText("Actual dbname is this... ::"+ptrActualDBName);

                //storing the entire dbname of the tht is to be selected for ptr in the
                //hashtable which can be retrieved on the selection
                                                dbNameTxtBox.put(ptrActualDBName,editTxtField1);

                                                //it indicates the alias label of the pointer
                                                String aliasLbl = ptrAttr.getAlias();
                                                trace.traceText("value of the second alias... is .... "+aliasLbl);
                                                String linkOfPointer1 = "link"+aliasLbl;


                          //Adding the text Names of the textboxes to the vector
                          txtBoxNames.add( textName+labNum+"text" );
                          // A pointed row is extracted under the pointed attribute's own alias,
                          // not the pointer's alias.
                          catAttrDbnameMapping.put( textName+labNum+"text", aliasLbl );

                                                String ptrLogicalType = ptrAttr.getLoagicalType();
                                                String ptrLinkDBName = ptrAttr.getDBName();
                                                Vector secondLevelBsPtr = ptrAttr.getSecondPointerProperties();
                                                // A second pointer level is drawn only when there
                                                // are second-level properties and the pointed
                                                // attribute is itself a POINTER. In that case its
                                                // own field is hidden, like the top-level pointer's
                                                // field.
                                                if(secondLevelBsPtr != null)
                                                {
                                                        if(ptrLogicalType.equalsIgnoreCase("POINTER") )
                                                        {
                                                                // In order to create map the text box to the corresponding
                                                                // Dbname an hs table is created
                                                                linkDBName.put(linkOfPointer1,ptrLinkDBName);

                                                                //hiding the second level editText Box
                                                                editTxtField1.setVisibility(false);

                                                                // Second-level rows use the four-part key
                                                                // dbname|pointedClass|basePointedClass|attribute and
                                                                // continue the same row counter.
                                                                for(int l=0;l<secondLevelBsPtr.size();l++)
                                                                {
                                                                        //moving to the next row, one level deep
                                                                        labNum++;
                                                                        SDMAttribute ptrAttr2 = (SDMAttribute)secondLevelBsPtr.get(l);
                                                                        String basePtrName = ptrAttr2.getBasePtrPointedClassDBName();
                                                                        String displayLbl2 = ptrAttr2.getLabel();
                                                                        String dbname2 = ptrAttr2.getDBName();
                                                                        //creating the label for the pointer attribtue
                                                                        CATLabel lbl2 = new CATLabel(frmCatSepcifications,"label"+labNum+"label");
                                                                        frmCatSepcifications.setConstraints(lbl2,new GC(0,labNum,1,1,1,1));
                                                                        lbl2.setTitle(displayLbl2);
                                                                        lbl2.setLevel(1);

                                                                        //this is the actual dbname to be stored in the hsTable
                                                                        String actualDBName2 = dbname + "|" + baseClassDBName + "|" + basePtrName + "|" + dbname2;
                                                                        trace.traceText("value of the following  actualDBName2 +++++++ "+actualDBName2);
                                                                        String aliasLbl1 = ptrAttr2.getAlias();
                                                                        CATTextField editTxtField2 = new CATTextField(frmCatSepcifications,textName+labNum+"text");
                                    frmCatSepcifications.setConstraints(editTxtField2,new GC(1,labNum,1,1,1,1));
                                                                        editTxtField2.setWidth(30);
                                    editTxtField2.setEnable( false );

                                                                        dbNameTxtBox.put( actualDBName2, editTxtField2);
                                                                        txtBoxNames.add( textName+labNum+"text" );
                                                                        catAttrDbnameMapping.put( textName+labNum+"text", aliasLbl1 );
                                                                }
                                                        }
                                                }
                                        }
                                        // The link passes the pointer alias and its hidden field's
                                        // path as callback data to callValidValues.
                                        String path = editTxtField.getPath();
                                        Hashtable callbackData = new Hashtable();

                                        callbackData.put("alias",pointerKey);
                                        callbackData.put("path",path);
                                        link.addCallback(link.getNavigateNotification(), this, "callValidValues", callbackData);
                                }
                        }
                        else
                        {
                            // Boolean attributes become combo boxes showing localised Yes, No and,
                            // unless the attribute is a primary key, None.
                            if( logicalType.equalsIgnoreCase("BOOLEAN"))
                            {
                                // Make the hashtable here for yes/ no mapping if
                                // not already initialised
                                if( lstBoxMapping == null )
                                    lstBoxMapping = new HashMap();

                                // The combo box takes the attribute's textN name, so
                                // extractCatAttr finds it through txtBoxNames like a text field.
                                cbox = new CATComboBox( frmCatSepcifications, textName );

                                String strYes = messageCatalog.get("SDMNCI", "YES");
                                String strNo  = messageCatalog.get("SDMNCI", "NO");
                                String strNone  = messageCatalog.get("SDMNCI", "NONE");

                                //mapping the displayed values to the stored ones
                                lstBoxMapping.put(strYes, "YES");
                                lstBoxMapping.put(strNo, "NO");
                                lstBoxMapping.put(strNone, "None");


                                // if the attribtue is Primary key then show the yes and no
                                if( isPrimaryKey != null &&
                                    isPrimaryKey.equalsIgnoreCase("true")
                                  )
                                {
                                    // Put yes and no in the combo box here
                                    cbox.addItem(strYes);
                                    // Primary key booleans offer no None choice and default to No,
                                    // so either YES or NO is sent.
                                    cbox.addItem(strNo);

                                    //no is selected by default
                                    cbox.setSelection(strNo);
                                }
                                else
                                {
                                    // Put yes, no and None in the combo box here
                                    cbox.addItem(strYes);
                                    // Other booleans default to None, which extractCatAttr turns
                                    // into an empty string.
                                    cbox.addItem(strNo);
                                    cbox.addItem(strNone);

                                    //None is selected by default
                                    cbox.setSelection(strNone);
                                }

                                //default value must be selected only if it is not null
                                if(defaultValue != null)
                                   cbox.setSelection( defaultValue );

                                frmCatSepcifications.setConstraints(cbox, new GC(1, labNum, 1, 1, 1,
                                                                                 1));
                                // The combo box is enabled only for bottom classes
                                cbox.setEnable( isBottomCls );
                                // A non-editable attribute stays disabled even when the class is a
                                // bottom class.
                                if(editable.equalsIgnoreCase("false") )
                                {
                                    cbox.setEnable(false);
                                }
                            }
                            else
                            {
                                 //creating a text box frame
                                editTxtField = new CATTextField(frmCatSepcifications,textName);
                                // For plain text attributes, enablement first follows the
                                // bottom-class flag; EVV and non-editable attributes are then
                                // forced read-only. The last setEnable call that applies decides
                                // the result.
                                trace.traceText("the following dbnames are to be drawn ::"+dbname);


                                frmCatSepcifications.setConstraints(editTxtField,new GC(1,labNum,1,1,1,1));
                                editTxtField.setWidth(50);

                                //the component is linked with the expected format
                                //for the primary key attributes
                                if(isPrimaryKey != null && isPrimaryKey.equalsIgnoreCase("true"))
                                        editTxtField.setExpectedFormat(".");

                                // The text box is enabled only for bottom classes
                                if( isBottomCls )
                                    editTxtField.setEnable( true );
                                else
                                    editTxtField.setEnable( false );

                                if( "true".equalsIgnoreCase(isEVV) )
                                        editTxtField.setEnable(false);

                                if(editable.equalsIgnoreCase("false") )
                                {
                                    editTxtField.setEnable(false);
                                }
                                // The default value is shown as text. extractCatAttr later strips
                                // one surrounding double quote from each end.
                                if( defaultValue != null )
                                {
                                    editTxtField.setText(defaultValue);
                                }

                                // Only editable attributes get a valid-values link. It is named
                                // link<i> after the attribute index and opens the query builder
                                // through callTextboxValidValues.
                                if( editable.equalsIgnoreCase("true") )
                                {
                                    //creating a link to the valid values
                                    String linkOfPointer = "link"+i;
                                    CATLink link = new CATLink(frmCatSepcifications,linkOfPointer);
                                    frmCatSepcifications.setConstraints(link,new GC(2,labNum,1,1,1,1));
                                    link.setImage("popup.gif");
                                    link.setTooltip(_session.getMessageCatalog().get("SDMLink","Link.ValidValuesToolTip"));

                                    String path = editTxtField.getPath();
                                    Hashtable callbackData = new Hashtable();
                                    callbackData.put("alias",alias);
                                    callbackData.put("path",path);
                                    link.addCallback(link.getNavigateNotification(), this, "callTextboxValidValues", callbackData);
                                }

                // Repeats the mapping already recorded for this field name.
                catAttrDbnameMapping.put( textName, alias );
                            }
                        }
                        // after storing the dbname in the textbox the index must be incremented
                        labNum++;
                        // Applied again for every drawn row, so that when a class is chosen while
                        // page 1 is showing, Submit follows the new class's bottom flag.
                        if(_currFrame == 1)
                          _dialogBox.setOKEnable(isBottomCls);
          }
        }
      }
    }
        /**
    Extracts the user entered category Attributes
    @return a boolean true to go on, false if the validation fails
    */
    public boolean extractCatAttr()
    {
        // Rebuilt on each submit attempt from the names in txtBoxNames, in drawing order. Hidden
        // pointer fields and disabled fields are read as well.
        catAttrVal = new Vector();

        String name="", value="";

            int i=0;
            for( i=0;i<txtBoxNames.size();i++ )
            {
        //Getting the textbox for which the values are to be set
                    String txtname = (String)txtBoxNames.get(i);


        // Get the corresponding textField and put the values of aliases/alias
                CATDialog widget = frmCatSepcifications.getChild( txtname );
                // Names with no widget on the frame are skipped.
                if( widget != null )
                {
                       if(widget instanceof CATTextField)
                       {
              CATTextField editTxtField = (CATTextField)widget;

                          //Retrieving the name of the textbox
                          name = editTxtField.getName();

                          if( !(name == null) && !(name.equals("")) )
                          {
                        //Retrieving the dbname form the mapping
                                 String dbname = (String)catAttrDbnameMapping.get(name);

                                 value = editTxtField.getText();
                     trace.traceText("value::"+value);

                     // The attributes are saved as strings which may keep
                     // an extra double quote at the start and at the end.
                     // This code removes the first and the last quote from the string

                     if( !"".equals(value) )
                     {
                        // Strips one double quote at each end: a value "Blue", with its quotes,
                        // becomes Blue. A value made of a single quote is empty after the first
                        // step, and the length check stops the second step from reading index -1.
                        if( value.charAt(0) == '"')
                            value = value.substring(1);

                        trace.traceText("value::"+value);
                        if( value.length() > 0 && value.charAt(value.length()-1) == '"')
                           value = value.substring(0,value.length()-1);

                         trace.traceText("value::"+value);
                     }

                     //the exptected format set for the Primary key attributes
                              String excFormat = editTxtField.getExpectedFormat();
                              // Primary key text fields, marked by an expected format, must not be
                              // empty after stripping. The first empty one shows a status message
                              // and returns false, so nothing is submitted.
                              if( excFormat != null && !excFormat.equals("") )
                              {
                        //checking for the value
                                  if( value.equals("") )
                                  {
                          //Error message is thrown for the Primary key attributes are left blank
                                      String errorMsg = messageCatalog.get("CESInternalItem","ValidationError");
                                      Message msg = new Message(errorMsg,4);
                                      LCAJDialogUtils.showStatusMessage(frmCatSepcifications,msg);
                                      return false;
                                  }
                              }
                              //Storing the name and corresponding value as a NameValue
                              SDMNameValue nameVal = new SDMNameValue(dbname , value);
                             //The namevalue pair is added to vector
                             catAttrVal.add(nameVal);
                             trace.traceText("alias, value::"+dbname+","+value);
                           }
                   }
                   // Combo boxes use the same name lookup. The displayed label is mapped back
                   // through lstBoxMapping, and both an unmapped selection and None are sent as an
                   // empty string.
                   if( widget instanceof CATComboBox )
                   {
                               CATComboBox catCombo = (CATComboBox)widget;

                                name = catCombo.getName();

                                if( !(name == null) && !(name.equals("")) )
                                {
                                    //Retrieving the dbname form the mapping
                                       String dbname = (String)catAttrDbnameMapping.get(name);

                                       String selValue = catCombo.getSelection();
                                       value = (String)lstBoxMapping.get( selValue );
                                       if( value == null)
                                         value = "";
                                       if( value.equals("None") )
                                           value = "";

                                       //Storing the name and corresponding value as a NameValue
                                        SDMNameValue nameVal = new SDMNameValue(dbname , value);
                                       //The namevalue pair is added to vector
                                       catAttrVal.add(nameVal);
                                       trace.traceText("alias, value::"+dbname+","+value);
                                }
                           }
            }
        }
        return true;
    }


    /*
     * Extracts the category attributes and creates the internal item.
     */
    public void doSubmit()
    {
     // Submission runs only after every specification field passes. itmAttrVal must already have
     // been filled by extractItemAttr on page 0.
     if( extractCatAttr() )
       {
      createNewInternalItem();
    }
    }

    /**
         * method for creating new internal items
         */
         private void createNewInternalItem() {
            trace.traceText("Inside CESInternalItem.createNewInternalItem");
      // Uses the pairs extracted from page 0. The item id, creator organisation, revision and
      // consumer organisation are picked out by dbname; any that are absent stay empty.
      Vector itemAttrValues = itmAttrVal;

        String itemid = "";
        String itemorg = "";
        String itemRev ="";
        String consumerOrgId = "";
        String alias = "";
        String value ="";

        for(int i=0;i<itemAttrValues.size();i++)
        {
          SDMNameValue nameValue =(SDMNameValue)itemAttrValues.elementAt(i);

          alias = nameValue.getName();
                  value = nameValue.getValue();

                  trace.traceText("alias --->"+alias);

          if(alias.equals("CDM_ITEM_ID"))
            itemid = value;
          else if(alias.equals("CDM_ORGANIZATION"))
            itemorg = value;
          else if(alias.equals("CDM_REVISION"))
            itemRev = value;
          else if(alias.equals("Consumer Organisation"))
            consumerOrgId = value;
        }
        // isError starts as true, so a web-service call that throws is reported as an error.
        boolean isError = true;
        String errorMessage = null;

               // When the system property SDM_EPM_PLUGINS is true in any case, created rows are
               // marked PENDING_APPROVAL and a workflow is started afterwards; otherwise they are
               // APPROVED.
               String approvalStatus = "APPROVED";
               String isSDMPlugin  = "false";
               String sdmPluginStr = System.getProperty("SDM_EPM_PLUGINS");
               if (sdmPluginStr != null)
                   isSDMPlugin = sdmPluginStr;

               if(isSDMPlugin.equalsIgnoreCase("true"))
                approvalStatus = "PENDING_APPROVAL";

               // The specification id is the item id followed by the current time as HHmmss: item
               // P100 created at 14:05:09 gets P100140509.
               SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");

               String time = sdf.format(new Date());
               String specId = itemid+time;

               trace.traceText("suppliInfoId --> "+specId);

               // The transaction setting is cached in the session. While it is unset and initFile
               // succeeds, it is read from CESProperties.properties, defaults to FALSE when the
               // key is missing or empty, and is stored back in the session.
               String transManage = (String) (_session).getProperty("TRANSACTION_MANAGEMENT");

               if ((transManage == null || transManage.equals("")) && initFile()) {
                   transManage = _fileProperty.getProperty("ENABLE_TRANSACTION_MANAGEMENT");
                   if ((transManage == null) || transManage.equals("")) {
                       transManage = "FALSE";
                   }
                   _session.setProperty("TRANSACTION_MANAGEMENT", transManage);
               }
                 if( result_model.checkItem(itemid, itemorg, "I", itemRev, "CDM_INTERNAL_ITEM") )
                 {
                   //the item exists already, only map it to the consumer organisation
                   isError = result_model.mapItemToOrg(itemid,itemRev,"I", consumerOrgId,itemorg);
                   // As with every model call in this method, a true result from mapItemToOrg is
                   // treated as failure and the model's edit message is shown.
                   if(isError)
                   {
                     errorMessage = result_model.getEditMessage();
                     trace.traceText("Error Message ::" + errorMessage);
                   }
                   else
                   {
                     // For an existing item, the properties page is opened with the id value
                     // returned by the model instead of the newly generated specification id.
                     String	idVal = result_model.getIdvalue();
             invokeInternalItemProperties(itemid,"I",itemRev,
                                                                                             itemorg,consumerOrgId,_dialog,idVal);
                     errorMessage = messageCatalog.get("NCIStatusMsg","NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulMappingMessage");
                     trace.traceText(errorMessage);
                   }
                 }
                 else if(transManage.equals("TRUE"))
                 {
                    // The web service, its session token and the alias helper are only set on this
                    // path.
                    nciUtils = new NCIUtils();
                    sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
                    WSRegisterManager wsManager  = WSRegisterManager.getRegisterManager( _session);
                    sdmSessionToken = wsManager.getSessionToken("SDMAdapter");

                    // Edit-page models for the five classes the command touches. The aliases used
                    // in the parameter names are looked up in them.
                    Document domObj = NCIResultModel.getEditpageModel(dbNameSelectedCls, null, true);
                    Document domObjInternalItem = NCIResultModel.getEditpageModel("CDM_INTERNAL_ITEM", null, true);
                     Document domObjItemConsOrg = NCIResultModel.getEditpageModel("CDM_ITEM_TO_CONS_ORG", null, true);
                     Document domObjPLMLink = NCIResultModel.getEditpageModel("SDM_ITEM_TO_PLM_ITEM", null, true);
                     Document domObjLifeCycleLink = NCIResultModel.getEditpageModel("PLM_LINK_TO_PLM_PROJECT", null, true);

                    //Getting attribute value for id and orgcode
                   String idALias = nciUtils.getAliasForADBLabel(domObj,"CDM_ID", "XDProperty");
                    // Aliases of the specification's id and of the organisation code reached
                    // through the creator pointer.
                    String orgCodeALias = nciUtils.getAliasForADBLabel(domObj,"CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "XDProperty");

                    int paramIndex = 0;

                    // Capacity is the class attribute count plus 38 fixed entries: 5 for the
                    // specification and command header, 6 for the internal item, 5 for the
                    // consumer organisation link, 17 for the PLM item and 5 for the project link.
                    // With 4 class attributes the array holds 42 parameters and is filled exactly.
                    Parameter params[] = new Parameter[catAttrVal.size() +2+ 1 + 35];
                    trace.traceText("catAttrVal.size()  "+catAttrVal.size());
                    // Class attribute values go first, each under the supplemental info prefix
                    // followed by its alias.
                    for (; paramIndex < catAttrVal.size(); paramIndex++) {

                            SDMNameValue nameValue = (SDMNameValue) catAttrVal.elementAt(paramIndex);
                            String aliasInClass = nameValue.getName();
                    String valueInClass = nameValue.getValue();
                    trace.traceText(aliasInClass + "  " + valueInClass);
                    params[paramIndex] = new Parameter("CreateItemComponent_e_supplemental_info_"+aliasInClass,
                                                                                valueInClass);
                         }
                    params[paramIndex++] = new Parameter("CreateItemComponent_e_supplemental_info_CLS_NAME",
                                                                                dbNameSelectedCls);
                    // The specification gets the generated specId as its id and the creator
                    // organisation as its organisation code.
                    params[paramIndex++] = new Parameter("CreateItemComponent_e_supplemental_info_"+idALias,specId);
                    params[paramIndex++] = new Parameter("CreateItemComponent_e_supplemental_info_"+orgCodeALias, itemorg);
                    params[paramIndex++] = new Parameter("EVENT","createInternalItem");
              params[paramIndex++] = new Parameter("page", "CreatePage");

              //getting data
              String itemCodeValue ="";
                          String itemOrgValue = "";
                          String itemRevValue = "";
                          String descrValue = "";

              // The item values are read again from itmAttrVal. An empty revision or description
              // keeps its empty default.
              for(int i=0;i<itemAttrValues.size();i++)
              {

                SDMNameValue nameValue =(SDMNameValue)itemAttrValues.elementAt(i);
                String aliasInVec = nameValue.getName();
                String valueInVec = nameValue.getValue();

                                        if(aliasInVec.equals("CDM_ORGANIZATION"))
                                    itemOrgValue = valueInVec;
                                else if(aliasInVec.equals("CDM_ITEM_ID"))
                                      itemCodeValue = valueInVec;
                                else if(aliasInVec.equals("CDM_REVISION")){if(!valueInVec.equals("") && valueInVec != null) {itemRevValue = valueInVec;}}
                else if(aliasInVec.equals("CDM_DESCRIPTION")){if(!valueInVec.equals("") && valueInVec !=null) {descrValue = valueInVec;}}

              }
                    String itemCodeALias = nciUtils.getAliasForADBLabelInFirstLevel(domObjInternalItem,"CDM_ITEM_ID", "XDProperty");
                    String itemTypeAlias = nciUtils.getAliasForADBLabelInFirstLevel(domObjInternalItem,"CDM_ITEM_TYPE", "XDProperty");
                    String itemRevALias = nciUtils.getAliasForADBLabelInFirstLevel(domObjInternalItem,"CDM_REVISION",   "XDProperty");
                    String itemDescrALias = nciUtils.getAliasForADBLabel(domObjInternalItem,"CDM_DESCRIPTION",  "XDProperty");
              String idItemPtrALias = nciUtils.getAliasForADBLabel(domObjInternalItem,"CDM_ID","CDM_DEF_SPEC_PTR", "XDProperty");
              String itemOrgALias = nciUtils.getAliasForADBLabelInSecondLevel(domObjInternalItem,"CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "XDProperty");

              //for CDM_INTERNAL_ITEM
              params[paramIndex++] = new Parameter("CreateItemComponent_e_internal_item_"+itemCodeALias,
                          itemCodeValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_internal_item_"+itemRevALias,
                          itemRevValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_internal_item_"+itemDescrALias,
                          descrValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_internal_item_"+itemTypeAlias,
                          "I");
              // The internal item's specification pointer is set to specId, which ties it to the
              // specification created by the same command.
              params[paramIndex++] = new Parameter("CreateItemComponent_e_internal_item_"+idItemPtrALias,
                          specId);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_internal_item_"+itemOrgALias,
                          itemOrgValue);

              //for CDM_ITEM_TO_CONS_ORG
              String itemIdALias = nciUtils.getAliasForADBLabel(domObjItemConsOrg,"CDM_ITEM_ID", "CDM_ITEM_PTR", "XDProperty");
              String itemTypeALias2 = nciUtils.getAliasForADBLabel(domObjItemConsOrg,"CDM_ITEM_TYPE", "CDM_ITEM_PTR", "XDProperty");
              String creatorOrgALias2 = nciUtils.getAliasForADBLabelForDoublePointer(domObjItemConsOrg,"CDM_ORGANIZATION_CODE", "CDM_ITEM_PTR", "CDM_CREATOR_PTR", "XDProperty");
              String revALias2 = nciUtils.getAliasForADBLabel(domObjItemConsOrg,"CDM_REVISION", "CDM_ITEM_PTR", "XDProperty");
              String consumerOrgALias = nciUtils.getAliasForADBLabel(domObjItemConsOrg,"CDM_ORGANIZATION_CODE", "CDM_CONSUMER_PTR", "XDProperty");

              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_consumer_organization_"+itemIdALias,
                          itemCodeValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_consumer_organization_"+revALias2,
                          itemRevValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_consumer_organization_"+itemTypeALias2,
                          "I");
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_consumer_organization_"+creatorOrgALias2,
                          itemorg);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_consumer_organization_"+consumerOrgALias,
                          consumerOrgId);

              //for SDM_ITEM_TO_PLM_ITEM
              String itemIdALias3 = nciUtils.getAliasForADBLabel(domObjPLMLink,"CDM_ITEM_ID", "XDProperty");
              // PLM item aliases: the item id is looked up directly, while revision, creator
              // organisation and type are reached through the item pointer.
              String itemRevALias3 = nciUtils.getAliasForADBLabel(domObjPLMLink,"CDM_REVISION", "CDM_ITEM_PTR", "XDProperty");
              String creatorOrgALias3 = nciUtils.getAliasForADBLabelForDoublePointer(domObjPLMLink,"CDM_ORGANIZATION_CODE", "CDM_ITEM_PTR", "CDM_CREATOR_PTR", "XDProperty");
              String itemTypeALias3 = nciUtils.getAliasForADBLabel(domObjPLMLink,"CDM_ITEM_TYPE", "CDM_ITEM_PTR", "XDProperty");

              String itemModify = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_DATE_LAST_MODIFIED", "XDProperty");
              String partResolved = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_IS_RESOLVED", "XDProperty");
              String partFamName = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_PART_FAM_NAME", "XDProperty");
              String partPlmApName = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_PLM_APPLIC", "XDProperty");

              String partPlmStatus = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_PLM_STATUS", "XDProperty");
              String partPlmSyncStamp = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_SYNC_STAMP", "XDProperty");
              String partPlmFamID = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_PART_FAM_ID", "XDProperty");
              String partSourceRev = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_SOURCE_REV", "XDProperty");

              String partProgUsage = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_PROG_USAGE", "XDProperty");
              String partCurrRev = nciUtils.getAliasForADBLabel(domObjPLMLink,"ISCURRENTREVISION", "XDProperty");
              String partApprovalStatus = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_APPROVAL_STATUS", "XDProperty");
              String partFamPlmType = nciUtils.getAliasForADBLabel(domObjPLMLink,"SDM_PLM_DOM_TYPE", "XDProperty");

              //fixed values inserted for the PLM item
              String partModifyValue = "";
              String partResolvedValue = "";
              String partFamNameValue = "";
              String partPLMAppValue = "";
              // Fixed PLM item values are all empty except the domain type @, the current-revision
              // flag YES and the approval status chosen above.
              String partPlmFamTypeValue = "@";
              String partPlmStatusValue = "";
              String partPlmSyncStampValue = "";
              String partPlmFamIdValue = "";
              String partSourceRevValue = "";
              String partProgUsageValue = "";
              String partIsCurrRevValue = "YES";

              String partAppStatusValue = approvalStatus;//Approved, Pending Approval

              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+itemIdALias3,
                          itemCodeValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+itemRevALias3,
                          itemRevValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+itemTypeALias3,
                          "I");
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+creatorOrgALias3,
                          itemorg);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+itemTypeALias3,
                          "I");

              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+itemModify,
                          partModifyValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partResolved,
                          partResolvedValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partFamName,
                          partFamNameValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partPlmApName,
                          partPLMAppValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partFamPlmType,
                          partPlmFamTypeValue);

              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partPlmStatus,
                          partPlmStatusValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partPlmSyncStamp,
                          partPlmSyncStampValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partPlmFamID,
                          partPlmFamIdValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partSourceRev,
                          partSourceRevValue);

              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partProgUsage,
                          partProgUsageValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partCurrRev,
                          partIsCurrRevValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_item_plm_item_"+partApprovalStatus,
                          partAppStatusValue);

              // Sends a separate domainforProjects request for project ALL through the web service
              // set above, so it must come after sdmservices and sdmSessionToken are assigned. The
              // domain it returns is not put into params.
              getPLMDomainForProjects("ALL");

              //for PLM_LINK_TO_PLM_PROJECT
              String itemIdALias4 = nciUtils.getAliasForADBLabel(domObjLifeCycleLink,"CDM_ITEM_ID", "SDM_ITEM_PTR", "XDProperty");
              // Project link aliases for the item are reached through SDM_ITEM_PTR, and the
              // project name through PLM_PROJECT_PTR.
              String revAlias4 = nciUtils.getAliasForADBLabel(domObjLifeCycleLink,"CDM_REVISION", "SDM_ITEM_PTR", "XDProperty");
              String itemTypeALias4 = nciUtils.getAliasForADBLabel(domObjLifeCycleLink,"CDM_ITEM_TYPE", "SDM_ITEM_PTR", "XDProperty");
             String partAppStatusAlias= nciUtils.getAliasForADBLabel(domObjLifeCycleLink,"SDM_APPROVAL_STATUS", "XDProperty");
             String plmPrjNameALias = nciUtils.getAliasForADBLabel(domObjLifeCycleLink,"SDM_PLM_PROJ_NAME", "PLM_PROJECT_PTR", "XDProperty");

             params[paramIndex++] = new Parameter("CreateItemComponent_e_plm_link_plm_project_"+itemIdALias4,
                          itemCodeValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_plm_link_plm_project_"+revAlias4,
                          itemRevValue);
              params[paramIndex++] = new Parameter("CreateItemComponent_e_plm_link_plm_project_"+itemTypeALias4,
                          "I");
              // The item is linked to the project named ALL with the same approval status.
              params[paramIndex++] = new Parameter("CreateItemComponent_e_plm_link_plm_project_"+plmPrjNameALias,
                          "ALL");
              params[paramIndex++] = new Parameter("CreateItemComponent_e_plm_link_plm_project_"+partAppStatusAlias,
                        approvalStatus);


              String xmlresult = "";
              Document resultDoc = null;

              try {
                // The whole parameter set goes out in one executeCommand call, and the parsed XML
                // result decides isError.
                xmlresult = sdmservices.executeCommand(sdmSessionToken, params);
                trace.traceText("xmlResult for NCI of internal item -->> " + xmlresult);
                resultDoc = SDMWebServiceUtil.parseXml(xmlresult);
                isError = nciUtils.isError(resultDoc);
              } catch (Exception exp) {
                trace.traceText("Exception on inserting to item class");
                exp.printStackTrace();
              }

              // On error the message is read from the result document. On success the created item
              // id from the result is used to open the properties page.
              if (isError) { errorMessage = nciUtils.errorMessage(resultDoc); }
                      else{
                          String createdItemId = nciUtils.getItemID(resultDoc);
                          trace.traceText("value of the internal item id >>>> "+createdItemId);
              String portalUid = invokeInternalItemProperties(createdItemId,"I",itemRev,itemorg,consumerOrgId,_dialog,specId);
                          errorMessage = messageCatalog.get("NCIStatusMsg","NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulInsertionMessage");
                  //EPM workflow creation
                  try
                  {
                    // A workflow is started only when plugins are enabled and a portal UID was
                    // returned. A failure here turns the outcome into an error whose message is
                    // the exception text.
                    if (isSDMPlugin.equalsIgnoreCase("true")&& portalUid!=null)
                    {
                      SdmNciPlugin pi = new SdmNciPlugin();
                      pi.createAndStartWorkflow(portalUid,"EMANAGER","NCI_Part_Introduction","promotepart","INT_ITEM_WITH_SPEC");
                    }
                  }
                  catch(Exception exp)
                  {
                    exp.printStackTrace();
                    isError = true;
                    errorMessage = exp.toString();
                  }
                      }
            }
            else{
          //edit info
              isError = result_model.inserSuppletlInfo(catAttrVal, dbNameSelectedCls, specId, itemorg);
            // The non-transactional path inserts the specification, the item with specId as its
            // specification, the consumer organisation link, the PLM item link and the project
            // link in that order. Each step runs only if the one before succeeded, and the first
            // failure's model message is reported.
            if (isError) {
              errorMessage = result_model.getEditMessage();
              trace.traceText("Error Message ::" + errorMessage);
            } else {
              //edit item
              isError = result_model.inserItem(itmAttrVal,"I", specId);
              if (isError) {
                errorMessage = result_model.getEditMessage();
                trace.traceText("Error Message ::" + errorMessage);
              } else {
                //checking if successful insertion of item to cons org
                isError = result_model.mapItemToOrg(itemid,itemRev,"I",
                                 consumerOrgId,itemorg);
                if( isError )
                {
                  errorMessage = result_model.getEditMessage();
                  trace.traceText("Error Message ::" + errorMessage);
                }
                else
                {
                    //Inserting Item to PLM Item class
                    isError = result_model.mapItemToPLMItem(itemid,"I",itemorg,itemRev,approvalStatus);
                  if(isError)
                  {
                    errorMessage = result_model.getEditMessage();
                    trace.traceText("Error Message ::" + errorMessage);
                  }
                  else {
                    //insert into SDM_ITEM_TO_PLM_PROJ
                    isError = result_model.mapProjtoPLMItem(itemid,"I",itemorg,itemRev,approvalStatus);
                    if(isError) {
                      errorMessage = result_model.getEditMessage();
                      trace.traceText("Error Message ::" + errorMessage);
                    } else {
                      // After all inserts succeed, the properties page opens for the new item and,
                      // with plugins enabled, the same workflow as on the transactional path is
                      // started.
                      String portalUid = invokeInternalItemProperties(itemid,"I",itemRev,
                                                                                                  itemorg,consumerOrgId,_dialog,specId);
                      errorMessage = messageCatalog.get("NCIStatusMsg","NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulInsertionMessage");
                      trace.traceText(errorMessage);

                      if (isSDMPlugin.equalsIgnoreCase("true")){

                        try
                        {
                          if(portalUid!=null)
                          {
                            SdmNciPlugin pi = new SdmNciPlugin();
                            String wfAdmin = "EMANAGER";
                            String ptrCatalogName = "NCI_Part_Introduction";

                            String taskType = "promotepart";//taskType
                            pi.createAndStartWorkflow(portalUid,wfAdmin,ptrCatalogName,taskType,"INT_ITEM_WITH_SPEC");
                          }
                        }
                        catch(Exception exp)
                        {
                          exp.printStackTrace();
                          isError = true;
                          errorMessage = exp.toString();
                        }
                      } // if condition for isSDMPlugin


                    }
                  }
                }
              }
            }

            }

            // Whichever path ran, one status message is shown: the Message is created with 4 on
            // error and with 3 on success.
            trace.traceText("Message ::" + errorMessage);
            Message msgBox = null;
            if( isError )
                msgBox = new Message(errorMessage, 4);
            else
                msgBox = new Message(errorMessage, 3);

            LCAJDialogUtils.showStatusMessage(_dialog,msgBox);

    }

    /**
     * Loads CESProperties.properties from the install path.
     */
    private boolean initFile()
    {
      // Searches under the CATInstallPath environment value, or / when it is unset, for
      // resources/sdm/CESProperties.properties.
      try
      {
        // Find the CESProperties.properties file under the install path and load it

        File propertiesFile = CATUtilities.searchFile(_session.getEnv().getValue("CATInstallPath", "/"),"/resources/sdm/CESProperties.properties");
        trace.traceText("CESProperties found=" +propertiesFile );

        // A file that is not found still returns true with no properties loaded, so the caller
        // falls back to FALSE.
        if (propertiesFile != null)
        {
          // The stream is closed by try-with-resources. A read error returns false, and the caller
          // then leaves the session setting unset.
          try (InputStream inputStream = new FileInputStream(propertiesFile))
          {
            _fileProperty.load(inputStream);
          }
          catch (IOException ioe)
          {
            ioe.printStackTrace();
            return false;
          }
        }
      }
      catch (Exception ep)
      {
        ep.printStackTrace();
        return false;
      }

      trace.traceText("_fileProperty :" +_fileProperty );
      return true;
    }
    

    public String getPLMDomainForProjects(String selectedProjects) {

      Element root = null;

      String domain = null;
      try {
        // Builds a domainforProjects request on SDMProjectPage with one SDMPROJECT parameter per
        // |-separated entry: A|B gives four parameters in total, and ALL gives three.
        ArrayList params_lst = new ArrayList();
              params_lst.add(new Parameter("page", "SDMProjectPage"));
              params_lst.add(new Parameter("EVENT", "domainforProjects"));

              StringTokenizer strToken = new StringTokenizer(selectedProjects,
                  "|");

              while (strToken.hasMoreElements()) {
                String objId = (String) strToken.nextElement();
                params_lst.add(new Parameter("SDMPROJECT", objId));
              }

              //Converting list to array
              Parameter params[] = new Parameter[params_lst.size()];
              params_lst.toArray(params);

              trace.traceText("In getPLMDomainForProjects:" + params.length);

              for (int s = 0; s < params.length; s++) {
                trace.traceText("" + params[s]);
              }

              // Relies on sdmservices and sdmSessionToken having already been set by
              // createNewInternalItem.
              String xmlresult = sdmservices.executeCommand(sdmSessionToken, params);

              trace.traceText("after calling domainforProjects result::" +
                                      xmlresult);

              Document resultDoc = SDMWebServiceUtil.parseXml(xmlresult);

                root = resultDoc.getDocumentElement();

                if (root != null) {
                  trace.traceText("root is not null ");

                  //access the DOMAIN TAG
                  NodeList lst = root.getElementsByTagName("DOMAIN");

                  if (lst != null) {
                    trace.traceText("lst is not null " + lst.getLength());

                    // Only the text of the first DOMAIN element is returned. With no DOMAIN
                    // element the result is null, and any exception, including one from a DOMAIN
                    // element with no child, is printed and returns null.
                    if (lst.getLength() > 0) {
                      Node domainNode = lst.item(0);
                      if (domainNode != null) {
                        trace.traceText("node is not null " + domainNode);
                        domain = domainNode.getFirstChild().getNodeValue();
                        trace.traceText("domain--> " + domain);

                      } //end of if domainNode != null
                    } //count of domains > 0
                  } //domains is not null
                } //root!=null
            }
            catch (Exception exp) {
              trace.traceText("Exception in getting PLMDomain");
              exp.printStackTrace();
              return null;
            }
            return domain;
  }

    /**
    * This function opens the item properties in portal for the created item.
    * @param itmid String
    * @param itmType String
    * @param revision String
    * @param orgCode String
    * @param consOrg String
    * @param panel CATDialog
    * @param specId String
    * @return the portal UID made XML parsable
    */
    private String invokeInternalItemProperties(String itmid,String itmType,String revision,
                        String orgCode,String consOrg,CATDialog panel,String specId){
        // The STATE session property must be set. It is passed to the object-id lookups for the
        // specification and the item.
        String stateObjId = _session.getProperty("STATE").toString();

        //retieves the consumer object id of organisation
        String consOrgObjId =result_model.getOrgobjId(consOrg);

        String specObjId = result_model.getSupplInofObjId(specId,orgCode,dbNameSelectedCls,stateObjId);
        // get the internal item sdm obid
        String internalItemobj = result_model.getItemObjIdForPortalUID(itmid,"I",orgCode,revision,stateObjId);
        trace.traceText("internalItemobj "+internalItemobj);

        // The portal UID key joins the three object ids as SpecID=<spec>|II=<item>|COrg=<consumer
        // org>.
        StringBuffer uidBuf = new StringBuffer();
        uidBuf.append("SpecID=");
        uidBuf.append(specObjId);
        uidBuf.append("|II=");
        uidBuf.append(internalItemobj);
        uidBuf.append("|COrg=");
        uidBuf.append(consOrgObjId);
        PortalUID puid = PortalUID.getPortalUID("SDM","ITEM",uidBuf.toString(),"INT_ITEM_WITH_SPEC");

        puid.addParameter("Row","0");
        puid.addParameter("RowObjectId",internalItemobj);
        puid.addParameter("CONTENT_TYPE","INT_ITEM_WITH_SPEC");
        puid.addParameter("itemType","INT_ITEM_WITH_SPEC");
        puid.addParameter("isWithSpec",String.valueOf(true));

      trace.traceText("PortalUID ::" +puid);

            // The UID reaches the properties page through a volatile session property, and that
            // page replaces the current one in the document manager of panel.
            _session.setVolatileProperty("PortalUID", puid);
            CATDocumentManager docMgr = CATDocumentManager.getDocumentManager(panel);
            docMgr.stackReplace("pprObjectProperties", panel.getName());

            // Converting and making parsable XML.
            String parsableUid = makeXMLParseble(puid.toString());

       // The returned string is the UID text with each & separator written as &amp;, and it is
       // what the workflow call receives.
       trace.traceText("portalUIDforWF ::" + parsableUid);


        return parsableUid;

    }// end of invokeInternalItemProperties

    private String makeXMLParseble(String portalUIDStr)
    {
      // Splits on & and joins the parts again with &amp;: a=1&b=2 becomes a=1&amp;b=2.
      // StringTokenizer drops empty tokens, so leading, trailing or doubled separators leave no
      // empty part: a&&b becomes a&amp;b.
      String text = null;
      StringBuffer buf = new StringBuffer();
      StringTokenizer token = new StringTokenizer(portalUIDStr,"&");
      boolean isFirstEntry = true;
      while(token.hasMoreElements())
      {
        text = (String)token.nextElement();
        trace.traceText("text ::"+text);
        // The separator is written before every token except the first.
        if(!isFirstEntry)
           buf.append("&amp;");
        if(isFirstEntry)
           isFirstEntry = false;

        buf.append(text);
      }
      return buf.toString();
    }
}
