/*
 * Drives a two-step wizard that creates a manufacturer item. The first frame builds a form of item
 * attributes from a result model. Its organization and manufacturer fields are filled through a
 * stacked company selector, and leaving the frame validates mandatory fields and checks the
 * item-to-organization combination. The second frame shows the fields of a category picked in a
 * path editor, including nested pointer rows and Yes/No/None combo boxes. Submit collects both
 * frames' values and then does one of three things: maps an existing item, sends a single
 * web-service command when transaction management is on, or inserts the supplemental info, the
 * item and the mapping in turn. It then opens the properties page of the result. Shared fields
 * such as itmAttrVal, catAttrVal, dbNameSelectedCls and the field-name maps carry state between
 * the steps, so frame 1 must be processed before submit runs.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogFrame;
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
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * <h3>This <code>CESManufacturerItem</code> class extens <code>WizardController</code>class that exposes
 * attributes to create Manufactuter Item.
 * </h3>
**/

public class CESManufacturerItem extends WizardController {
    /**
     * Defaults to the current session, but both constructors assign it again; the dialog
     * constructor uses the dialog's own session instead.
     */
    public CATSession                      _session = CATSession.getCurrentSession();

    /**
     * Taken from the current session at construction, not from _session; it supplies the frame
     * titles, attribute labels, tooltips and validation messages.
     */
    private CATMessageCatalog          messageCatalog   = CATSession.getCurrentSession().getMessageCatalog();
    /**
     * Rebuilt by displayClsSpecs to map every attribute alias to
     * "pointedClassDBName|pointedClass". It is handed to the item selector through the
     * ADMIN_EDIT_POINTER_INFO session property in callValidValues.
     */
    protected Hashtable                _pointerInfoHT   = null;

    /** Hashtable having name dbname mapping. */
    protected Hashtable                linkDBName       = null;
    /**
     * Names of every specification field and combo box that displayClsSpecs plans, in creation
     * order. extractCatAttr walks this list to read values, so a name with no widget behind it is
     * simply skipped there.
     */
    public Vector                      txtBoxNames      = null;
    /**
     * Named to match the first entry returned by getFrameNames, which is frame index 0.
     */
    public CATFrame                    SDMNewManufacturerItem;

    /**
     * Named to match the second entry returned by getFrameNames, which is frame index 1.
     */
    public CATFrame                    SDMClsSpecification;

    public CATDialogFrame              CESManufacturerItemFrm;

    /** Hashtable containing TextBox and dbname mapping. */
    public Hashtable                   dbNameTxtBox = null;

    /**
     * Looked up only in the transaction-management branch of createNewManufaturerItem, just before
     * the command is executed.
     */
    private ISDMWebServices     sdmservices;
    /**
     * Fetched from the register manager for "SDMAdapter" in the same branch and passed with every
     * executeCommand call.
     */
    private SessionToken        sdmSessionToken;
    /**
     * Created in the transaction branch; it resolves aliases from edit page models and reads the
     * error state, error text and created item id from the XML response.
     */
    private NCIUtils                   nciUtils;
    /**
     * Filled by initFile from CESProperties.properties; only ENABLE_TRANSACTION_MANAGEMENT is read
     * from it.
     */
    private Properties                 _fileProperty    = new Properties();                

    public CATWebPartFrame                     webFrmItem;
  
    public CATFrame                    frmManuItem;
    /**
     * Shared model created by createManuItem, createCatEditor or createCatSpecification. The
     * submit path and invokeManufacturerProperties call it later for checks, inserts and object id
     * lookups.
     */
    private NCIResultModel             result_model;

    /**
     * Constructor
     * 
     * @param dialog : Dialog
     * @param name   : Name
     */
    public CESManufacturerItem(CATDialog dialog, String name) {
        // The name argument is not stored; only the dialog's session is kept.
        super();
        _session = dialog.getSession();
    }

    public CESManufacturerItem() {
        super();
        // Without a dialog, the session current at construction is used.
        _session = CATSession.getCurrentSession();
    }

    /**
     * This method processes Manufacturer Item frame.
     * 
     * @return boolean
     *            Returns true or false depending on the selection.
     */


   
    protected boolean processFrame() {
        // Starts at true so that frame indices other than 0 and 1 let the wizard move on. On frame
        // 0 the result of onNextFrame1 is returned, and false keeps the user on the first frame.
        // On frame 1 the submit runs and true is returned whatever the submit outcome; that
        // outcome is only shown as a status message.
        boolean flag = true;
        switch (_currFrame) {
            case 0:

                flag = onNextFrame1();
                break;
            case 1:
                doSubmit();

                break;

            default:
                break;
        }
        return flag;
    }

    public void displayPrevFrame(CATDialog dialog, CATNotification notif, Object data) {

        // Registered on the APPLY (Previous) notification. Once the wizard is back on frame 0, OK
        // (Next) is enabled again, because frame 1 may have disabled it while no bottom class was
        // selected.
        if (_currFrame == 0) {
            _dialogBox.setOKEnable(true);
        }

    }

    public void displayNextFrame(CATDialog dialog, CATNotification notif, Object data) {

        // Registered on the OK notification. When the wizard has reached frame 1, Submit is
        // enabled only if the selected category is a bottom class; createCatEditor starts this
        // flag as false.
        if (_currFrame == 1) {
            _dialogBox.setOKEnable(isBottomCls);
        }

    }

    public void createMainFr(CATDialog dialog, CATNotification notif, Object data) {

    }

    /**
     * Executes the showPrevious() method as a callback of the APPLY Button.
     * 
     * @param dialog :
     *                CATDialog
     * @param notif :
     *                CATNotification
     * @param data
     *                Object
     */
    public void onApply(CATDialog dialog, CATNotification notif, Object data) {
        // APPLY is labelled Previous and is enabled only on frame 1, so stepping back happens from
        // that frame only.
        trace.traceText("in OnApply");
        if (_currFrame == 1) {
            showPrevious();

        }

    }

    /**
     * Executes the display method of the first frame as a callback of the CATDialog.
     * 
     * @param dialog :
     *                CATDialog
     * @param notif :
     *                CATNotification
     * @param data
     *                Object
     */
    public void onCreate(CATDialog dialog, CATNotification notif, Object data) {
        // Create frames
        try {
            // The super class is set up first so that the dialog box and frames exist before the
            // first frame is shown and listeners are attached.
            super.onCreate(dialog, notif, data);
            // display first frame
            showFrame(0);
            // Extra listeners on OK and APPLY keep the OK button's enabled state in line with the
            // frame the wizard moves to.
            _dialogBox.addCallback(_dialogBox.getOKNotification(), this, "displayNextFrame", null);
            _dialogBox.addCallback(_dialogBox.getAPPLYNotification(), this, "displayPrevFrame", null);

        } catch (Exception e) {
            // Failures during creation are only printed; the dialog stays open in whatever state
            // it reached.
            e.printStackTrace();
        }

    }

    /**
     * Delegates the OK Button callback to the super class.
     * 
     * @param dialog :
     *                CATDialog
     * @param notif :
     *                CATNotification
     * @param data
     *                Object
     */
    public void onOK(CATDialog dialog, CATNotification notif, Object data) {
        // Frame processing on OK is left to the super class, which leads to processFrame for the
        // current frame.
        super.onOK(dialog, notif, data);
    }

    /**
     * Executes the unstack() method as a callback of the CANCEL Button.
     * 
     * @param dialog
     *                :CATDialog
     * @param notif
     *                : CATNotification
     * @param data
     *                Object
     * 
     */
    public void onCancel(CATDialog dialog, CATNotification notif, Object data) {
        // Cancel removes this window from its document manager's stack without collecting or
        // saving anything.
        unstack();
    }

    /**
     * Gets the frame names.
     * 
     * @return String[]
     *              Returns the frame names.
     */
    protected String[] getFrameNames() {
        // The array order fixes the indices used by _currFrame: 0 is the item frame and 1 is the
        // specification frame.
        return new String[] { "SDMNewManufacturerItem", "SDMClsSpecification" };
    }

    /**
     * Gets the dialog box title.
     * 
     * @return String
     *               Returns the dialog box title.
     */
    protected String getDialogBoxTitle() {
        return _dialogBox.getNLS("Title", "CESManufacturerItem");
    }

    /**
     * Sets the Dialog box buttons considering the current frame index.
     * 
     * @param frameIndex :
     *                    int
     */
    protected void internalSetDialogBoxButtons(int frameIndex) {
        // Button labels come from the CESManufacturerItem NLS resources, so the same OK button
        // reads Next or Submit depending on the frame.
        String label_next = _dialogBox.getNLS("nextBtnString", "CESManufacturerItem");
        String label_submit = _dialogBox.getNLS("submitBtnString", "CESManufacturerItem");
        String label_previous = _dialogBox.getNLS("prevBtnString", "CESManufacturerItem");

        // Frame 0 gets Next with Previous disabled, since there is no earlier frame. Frame 1 gets
        // Submit with Previous enabled. Any other index leaves the buttons and title unchanged.
        switch (frameIndex) {
            case 0:
                _dialogBox.setOKTitle(label_next);
                _dialogBox.setTitle(messageCatalog.get("CESManufacturerItem", "CESManufacturerItemFrm.Title1"));
                _dialogBox.setAPPLYTitle(label_previous);
                _dialogBox.setAPPLYEnable(false);
                break;
            case 1:
                _dialogBox.setOKTitle(label_submit);
                _dialogBox.setTitle(messageCatalog.get("CESManufacturerItem", "CESManufacturerItemFrm.Title2"));
                _dialogBox.setAPPLYTitle(label_previous);
                _dialogBox.setAPPLYEnable(true);
                break;
        }
    }

    /**
     * Static trace monitor shared by all instances; every traceText call in this class writes to
     * the "SDMLog" channel.
     */
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    /**
     * SDMAttribute list for frame 1: the attributes parsed from the model, followed by the
     * appended organization and manufacturer entries.
     */
    public Vector manuItemAttr;

    /**
     * Maps frame-1 field names of the form "text<j>" to attribute db names; extractItemAttr uses
     * it to name each extracted value.
     */
    public HashMap itmAttrDbnameMapping;

    /**
     * Name/value pairs from frame 1, rebuilt on each extraction. The combination check and the
     * submit step both read them.
     */
    public Vector itmAttrVal;

    /**
     * Digits taken from the clicked link name; for example "CreatorOrg7" yields "7", which points
     * to field "text7".
     */
    private String orgIndex = "";

    /**
     * Full name of the clicked link; getCompanyNameId checks it for "CreatorOrg" to tell the two
     * roles apart.
     */
    private String orgLabel = "";

    /**
     * Manufacturer organization id returned by the selector. It replaces the shown name of the
     * manufacturer field at extraction time.
     */
    private String manuId = "";

    /**
     * Creator organization id returned by the selector, used the same way for the creator field.
     */
    private String internalOrgId = "";

    /**
     * Field names bound to the selected ids. They stay empty until a selection is made, so no
     * field matches them in extractItemAttr before then.
     */
    private String manuOrgTextName = "";

    private String internalOrgTextName = "";

    /**
     * This method creates different attributes of the internal item to which the item to be created will be linked.
     * 
     * @param dialog :
     *                CATDialog
     * @param notif :
     *                CATNotification
     * @param data
     *                Object
     */

    public void createManuItem(CATDialog dialog, CATNotification notif, Object data) {

        // Builds the frame-1 form: one label, text field and optional link per labelled attribute,
        // with row j of the grid used for attribute j.
        trace.traceText("Displaying item attributes :: createItemAttr");
        result_model = new NCIResultModel();

        Document parentEleDoc = null;
        // The model supplies the attribute document, and parseItemAttr turns it into the
        // SDMAttribute vector that drives the loop below.
        parentEleDoc = result_model.getManuItemAttr();
        manuItemAttr = result_model.parseItemAttr(parentEleDoc);

        String creatorOrg = messageCatalog.get("SDMNCI", "CREATOR_ORG_NAME");
        String manufacturer = messageCatalog.get("SDMNCI", "MANUFACTURER");

        // Appended after the parsed attributes, so the creator organization and manufacturer rows
        // always come last in the grid.
        SDMAttribute orgAttr = new SDMAttribute("CDM_ORGANIZATION", creatorOrg, null, null, "true");

        manuItemAttr.add(orgAttr);

        SDMAttribute manuOrgAttr = new SDMAttribute("Manufacturer", manufacturer, null, null, "true");

        manuItemAttr.add(manuOrgAttr);

        SDMAttribute attr = null;

        if (manuItemAttr != null) {

            // Rebuilt on each call, so only fields created by the latest form build can be named
            // at extraction.
            itmAttrDbnameMapping = new HashMap();

            for (int j = 0; j < manuItemAttr.size(); j++) {
                attr = (SDMAttribute) manuItemAttr.get(j);
                String label = attr.getLabel();
                String dbname = attr.getDBName();
                String primarykey = attr.getIsPrimaryKey();
                String isEVV = attr.getIsEVV();

                // The field name shares the suffix j with its label and link; for example
                // attribute 3 gets "label3", "text3" and row 3.
                String textname = "text" + j;
                trace.traceText("isEVV::" + isEVV);

                // Entries without a label get no widgets and no mapping entry, so their grid row
                // stays empty.
                if (label != null && !label.equals("")) {
                    CATLabel labelWidget = new CATLabel(frmManuItem, "label" + j);
                    labelWidget.setTitle(label);
                    labelWidget.setLevel(1);
                    frmManuItem.setConstraints(labelWidget, new GC(0, j, 1, 1, 1, 1));

                    CATTextField textField = new CATTextField(frmManuItem, textname);
                    // attaching textbox against dbname
                    itmAttrDbnameMapping.put(textname, dbname);

                    frmManuItem.setConstraints(textField, new GC(1, j, 1, 1, 1, 1));
                    textField.setWidth(50);

                    // An expected format of "." is the marker extractItemAttr uses to treat a
                    // field as required.
                    if (primarykey != null && primarykey.equalsIgnoreCase("true")) {
                        textField.setExpectedFormat(".");// marks the field as mandatory
                    }

                    // Defaults for the creator org name and id come from the NCI properties. They
                    // stay empty strings only when no properties object is returned.
                    Properties pr = SDMUtil.getNCIProperties(_session);
                    String defOrgName = "";
                    String defOrgId = "";
                    if (pr != null) {
                        defOrgName = pr.getProperty("DEFAULT_CREATOR_ORG_NAME");
                        defOrgId = pr.getProperty("DEFAULT_CREATOR_ORG_ID");
                    }

                    // Fields flagged EVV are shown but not editable.
                    if ("true".equalsIgnoreCase(isEVV)) {
                        textField.setEnable(false);

                    }

                    /* To add link button for Organization and Manufacturer */
                    if (label.equals(creatorOrg)) {
                        // The row is matched by comparing the label with the catalog text for the
                        // creator org. The link name "CreatorOrg<j>" lets setOrgSelected recover
                        // both the row and the role.
                        CATLink linkOrg = new CATLink(frmManuItem, "CreatorOrg" + j);
                        frmManuItem.setConstraints(linkOrg, new GC(2, j, 1, 1, 1, 1));
                        linkOrg.addCallback(linkOrg.getNavigateNotification(), this, "setOrgSelected", null);
                        linkOrg.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                        linkOrg.setTooltip(messageCatalog.get("CESManufacturerItem", "orgSelectorTip"));

                        // The creator field starts with the default org name and is disabled, so
                        // its value can change only through the selector.
                        textField.setText(defOrgName);
                        textField.setEnable(false);
                    }
                    if (label.equals(manufacturer)) {
                        // The manufacturer link reuses setOrgSelected; its name "Manufacturer<j>"
                        // routes the selection to the manufacturer role.
                        CATLink linkMnfctr = new CATLink(frmManuItem, "Manufacturer" + j);
                        frmManuItem.setConstraints(linkMnfctr, new GC(2, j, 1, 1, 1, 1));
                        linkMnfctr.addCallback(linkMnfctr.getNavigateNotification(), this, "setOrgSelected", null);
                        linkMnfctr.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
                        linkMnfctr.setTooltip(messageCatalog.get("CESManufacturerItem", "orgSelectorTip"));
                        // The manufacturer field starts with the default org id, not the name, and
                        // is also disabled.
                        textField.setText(defOrgId);
                        textField.setEnable(false);

                    }
                }
            }
        }
    }

    public void getCompanyNameId(CATDialog dialog, CATNotification notif, Object data) {
        // Runs when a child of the document manager is removed; it acts only if the selector has
        // set EVENTHANDLED on the dialog's session.
        String result = (String) dialog.getSession().getProperty("EVENTHANDLED");
        if (result != null) {
            // The selected company's name and id are read from _session, while the EVENTHANDLED
            // flag is read from the dialog's session.
            String name = (String) _session.getProperty("COMPANY_NAME");
            String id = (String) _session.getProperty("COMPANY_ID");
           
            String compIdFieldName = "text" + orgIndex;
            // The visible field shows the company name; the id is kept aside and substituted when
            // the values are extracted.
            setValueInField(compIdFieldName, name);

            // Any link name without "CreatorOrg" is treated as the manufacturer link.
            if (orgLabel.indexOf("CreatorOrg") != -1) {
                internalOrgTextName = compIdFieldName;
                internalOrgId = id;
            }
            else {
                manuOrgTextName = compIdFieldName;
                manuId = id;
            }

        }
    }

    /**
     * This method sets the value of Organiztion and Manufacturer in text fields.
     * 
     * @param fieldName :
     *                  String
     * @param value :
     *                 String
     */

    public void setValueInField(String fieldName, String value) {
        // The field is looked up by child name; an unknown name leaves the form unchanged.
        CATTextField tf = (CATTextField) frmManuItem.getChild(fieldName);
      
        if (tf != null) {
            tf.setText(value);
        }
    }

    /**
     * This method opens the organization selector for the clicked link.
     * 
     * @param dialog :
     *                CATDialog
     * @param notif :
     *                CATNotification
     * @param data
     *                Object
     */

    public void setOrgSelected(CATDialog dialog, CATNotification notif, Object data) {
        String name = dialog.getName();
     
        // All non-digits are removed, so "Manufacturer12" gives "12", the suffix of the matching
        // text field.
        orgIndex = name.replaceAll("[^0-9]", "");
        orgLabel = name;
        
        // The company selector is configured through the volatile PARAMS property and limited to a
        // single selection.
        CompanyParameters comparm = new CompanyParameters("CDM_ORGANIZATION", "CEManufacturersComponent",
                "CEManufacturersComponent", "MFR", "attachTP");
        _session.setVolatileProperty("PARAMS", comparm);
        _session.setProperty("SEL_TYPE", "Single");
        CATDocumentManager catDocMgr = CATDocumentManager.getDocumentManager(dialog);
        // The selector is stacked over this dialog, and its removal triggers getCompanyNameId to
        // copy the chosen company into the form.
        catDocMgr.stack("ItemSelector", dialog.getName());
        catDocMgr.addCallback(catDocMgr.getRemoveChildNotification(), this, "getCompanyNameId", null);
    }

    /**
     * This method validates the item attributes of the first frame and checks that the item is not yet mapped to
     * the organization.
     * 
     * @return boolean
     *            true to go on to the next frame
     */
    public boolean onNextFrame1() {
        boolean status = false;
        // Values are extracted first; if a required field is empty, the combination check is
        // skipped and false is returned.
        status = extractItemAttr(); 

        if (status) {
            NCIClientServices cService = new NCIClientServices();
            // Checks the item and organization pair for type "M". A true result means it already
            // exists, which is reported as an error level 4 status, and the user stays on frame 1.
            boolean res = cService.checkItemToOrgCombination(itmAttrVal, "M");
            if (!res) {
                return true;
            }
            else {
                String errMsg = CATSession.getCurrentSession().getMessageCatalog().get("SDMPromptMsg",
                        "SDMPromptMsg.ManuItemToOrgEXITS");
                Message message = new Message(errMsg, 4);

                LCAJDialogUtils.showStatusMessage(this._dialog, message);
                return false;
            }
        }
        return status;

    }

    public boolean extractItemAttr() {

        Object child = null;
        // Only direct children of frmManuItem are scanned, in the order the frame returns them,
        // which sets the order of itmAttrVal.
        Enumeration enumfrmItem = frmManuItem.getChildren();
        // Replaced on each call, so a failed extraction leaves only the pairs read before the
        // first empty required field.
        itmAttrVal = new Vector();
        /*
         * This method will exract the values of various fields present in the item in frame 1
         */
        while (enumfrmItem != null && enumfrmItem.hasMoreElements()) {
            child = null;
            child = enumfrmItem.nextElement();
            // Labels and links are ignored; only text fields carry values.
            if (child == null || !(child instanceof CATTextField)) {
                continue;
            }

            CATTextField textField = (CATTextField) child;
            String childName = textField.getName();
            if (childName == null || childName.equals("")) {
                continue;
            }

            // Every field created by createManuItem is in the mapping, so the name becomes the
            // attribute db name.
            String dbName = (String) itmAttrDbnameMapping.get(childName);
            String value = textField.getText();
            String expectedValue = textField.getExpectedFormat();

            // Replaces the shown company name with the id chosen in the selector. Without a
            // selection, the field's pre-filled default is used as is.
            if (childName.equals(manuOrgTextName)) {
                value = manuId;
            }
            if (childName.equals(internalOrgTextName)) {
                value = internalOrgId;
            }

            // A non-empty expected format marks the field as required. A null value is treated as
            // empty, and the first empty required field stops extraction with a validation
            // message.
            if ((expectedValue != null && !expectedValue.equals(""))) {
                if (value == null) {
                    value = "";
                }
                if (value.equals("")) {
                    String errMsg = messageCatalog.get("CESManufacturerItem", "ValidationError");
                    Message message = new Message(errMsg, 4);

                    LCAJDialogUtils.showStatusMessage(frmManuItem, message);

                    return false;
                }
            }
            SDMNameValue itemAttr = new SDMNameValue(dbName, value);
            itmAttrVal.add(itemAttr);
        }

        return true;
    }

    /**
     * Starts empty; createCatEditor and createCatSpecification set it to CDM_SUPPLEMENTAL_INFO,
     * and onPathChanged replaces it with the chosen class.
     */
    protected String dbNameSelectedCls = "";

    /**
     * True only for a bottom class. It controls whether Submit is enabled on frame 1 and whether
     * the specification fields are editable.
     */
    protected boolean isBottomCls = false;

    /**
     * Form name passed to getClsProperties; both creation methods fall back to "DETAIL" when it is
     * null or empty.
     */
    protected String formName = "DETAIL";

    /**
     * Number of specification entries last given to displayClsSpecs, including entries that were
     * skipped or unlabelled.
     */
    protected int count = 0;

    protected String clsName;

    public CATWebPartFrame webFrmCatEditor;

    public CATWebPartFrame webFrmCatSpecification;

    public CATFrame frmCatEditor;

    public CATFrame frmCatSepcifications;

    protected Vector clsProperties;

    public CATPathEditor pathEditor;

    /**
     * Maps a combo box's shown text to its stored code; created once and shared by all boolean
     * fields.
     */
    protected HashMap lstBoxMapping;

    /**
     * This method set the selected Category 
     * 
     * @param dialog :
     *                CATDialog
     * @param notif :
     *                CATNotification
     * @param data
     *                Object
     */

    public void onPathChanged(CATDialog dialog, CATNotification notif, Object data) {
        // The last element of the key path is the class name. If the editor returns no path, the
        // previous clsName is kept.
        String[] strPath = pathEditor.getKeyPath();
        if (strPath != null) {
            clsName = strPath[strPath.length - 1];
        }

        NCIResultModel model = new NCIResultModel();
        // A fresh model looks up the class; if nothing is found, the current fields and class
        // settings stay as they are.
        SDMDBObject clsValues = model.getSelectedClsAttributes(clsName);
        if (clsValues != null) {

            dbNameSelectedCls = clsValues.getDBName();
            isBottomCls = clsValues.getIsBottomCls();

            clsProperties = model.getClsProperties(dbNameSelectedCls, formName);
            // Old widgets are removed before the new class's fields are drawn, so two classes
            // never share the frame.
            clearFields();
            displayClsSpecs(clsProperties);

        }
    }

    /**
     * This method creates category editor.
     * 
     * @param dialog :
     *                CATDialog
     * @param notif :
     *                CATNotification
     * @param data
     *                Object
     */

    public void createCatEditor(CATDialog dialog, CATNotification notif, Object data) {

        // Builds the category path editor. Each path change runs onPathChanged, which redraws the
        // specification frame for the chosen class.
        pathEditor = new CATPathEditor(frmCatEditor, "CategorySelector");
        SearchEditKeyPathTreeModel model = new SearchEditKeyPathTreeModel(pathEditor);
        pathEditor.setKeyPathModel(model);
        pathEditor.addCallback(pathEditor.getPathChangedNotification(), this, "onPathChanged", null);
        pathEditor.setMode(3);
        frmCatEditor.setConstraints(pathEditor, new GC(1, 1, 1, 1, 8, 8));

        // The editor starts on the supplemental information category, which is not a bottom class,
        // so Submit starts disabled.
        String[] initPath = { "Supplemental Information" };
        pathEditor.setKeyPath(initPath);
        dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
        isBottomCls = false;
        result_model = new NCIResultModel();
        // The category browser is initialised before class properties are requested from the
        // model.
        result_model.initCatBrowser();
        if (formName == null || formName.equals("")) {
            formName = "DETAIL";
        }
        // Properties are only loaded here; createCatSpecification is what draws them.
        clsProperties = result_model.getClsProperties(dbNameSelectedCls, formName);

    }

    /**
     * This method displays the specification of the selected category.
     * 
     * @param dialog :
     *                CATDialog
     * @param notif :
     *                CATNotification
     * @params data
     *                Object
     */
    public void createCatSpecification(CATDialog dialog, CATNotification notif, Object data) {

        // An existing model is reused; a new one is created only when both the model and the
        // loaded properties are null.
        if (clsProperties == null && result_model == null) {
            result_model = new NCIResultModel();
        }

        result_model.initCatBrowser();
        // Each call resets the category to supplemental information but leaves isBottomCls as it
        // was.
        dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";
        if (formName == null || formName.equals("")) {
            formName = "DETAIL";
        }
        clsProperties = result_model.getClsProperties(dbNameSelectedCls, formName);
        clearFields();
        displayClsSpecs(clsProperties);

    }

    /**
     * This method clear all the field present in the category frame.
     * 
     * @param :
     *                void
     */

    public void clearFields() {
        // Removes the text fields, labels and combo boxes of the specification frame by requesting
        // their destruction and hiding them; other widget types are not touched.
        Enumeration enumfrmTerm = frmCatSepcifications.getChildren();
        Object childfld = null;
        while (enumfrmTerm != null && enumfrmTerm.hasMoreElements()) {
            childfld = null;
            childfld = enumfrmTerm.nextElement();
            if (childfld == null) {
                continue;
            }

            if (childfld instanceof CATTextField) {
                ((CATTextField) childfld).requestDestruction();
                if (childfld != null) {
                    ((CATTextField) childfld).setVisibility(false);
                }
            }
            if (childfld instanceof CATLabel) {
                ((CATLabel) childfld).requestDestruction();
                if (childfld != null) {
                    ((CATLabel) childfld).setVisibility(false);
                }
            }
            if (childfld instanceof CATComboBox) {

                ((CATComboBox) childfld).requestDestruction();
                if (childfld != null) {
                    ((CATComboBox) childfld).setVisibility(false);
                }

            }

        }

    }

    /**
     * This method calls Querybuilder UI to select Dependent items.
     * 
     * @param dialog :
     *                CATDialog
     * @param notif :
     *                CATNotification
     * @param data
     *                Object
     */
    public void callTextboxValidValues(CATDialog dialog, CATNotification notif, Object data) {

        // The data argument is the table that displayClsSpecs attaches to the link, holding the
        // field's "path" and "alias".
        PPRCriteria criteria = new PPRCriteria();
        Hashtable hashData = null;
        String pathVal = null;
        String alias = null;

        hashData = (Hashtable) data;
        pathVal = (String) hashData.get("path");
        alias = (String) hashData.get("alias");
        // Session properties prepare the query builder: an empty criteria, the selected class as
        // both query and owning class, the column alias, a String data type and the FROM_EDIT
        // marker.
        dialog.getSession().setProperty("CURRENT_PPR_CRITERIA", criteria);
        dialog.getSession().setProperty("selectedConfig", null);

        dialog.getSession().setProperty("queryXDClass", dbNameSelectedCls);
        dialog.getSession().setProperty("owningXDClass", dbNameSelectedCls);
        dialog.getSession().setVolatileProperty("COLUMN_OBJ_ID", alias);
        dialog.getSession().setVolatileProperty("DATA_TYPE", "String");
        dialog.getSession().setProperty("FROM_EDIT", "true");

        CATSessionManager sessionManager = CATSessionManager.getSessionManager(dialog.getSession());
        CATDocumentManager queryBuilderWin = sessionManager.getCommandWindow("QueryBuilder");

        // An existing QueryBuilder window is unstacked and reused; otherwise a new one is created.
        // It is then activated with the path of the field to fill.
        if (queryBuilderWin == null) {
            queryBuilderWin = sessionManager.newCommandWindow("QueryBuilder", true);
        }
        else {
            queryBuilderWin.unstack();
        }
        queryBuilderWin.activate("QueryBuilder", pathVal);
    }

    public HashMap catAttrDbnameMapping;

    public Vector catAttrVal;

    public void callValidValues(CATDialog dialog, CATNotification notif, Object data) {

        // Link names have the form "link<alias>", and linkDBName maps them to the pointer db name;
        // an unregistered link gives null.
        String clickedLink = dialog.getName(); // get the name of the link
                                               // clicked
        String pointerDbName = (String) linkDBName.get(clickedLink);
        trace.traceText("value of the retrieved dbName is ::" + pointerDbName);
        dialog.getSession().setProperty("POINTER_DBNAME", pointerDbName);
        dialog.getSession().setProperty("ADMIN_EDIT_PPR_CRITERIA", null);
        // The full alias-to-pointer table is passed so the selector can resolve pointed classes.
        dialog.getSession().setProperty("ADMIN_EDIT_POINTER_INFO", _pointerInfoHT);
        dialog.getSession().setProperty("ADMIN_EDIT_OBJ_ID", "");
        // The selector is stacked over this dialog, and its destruction triggers onPopUpDestroy to
        // copy the chosen values back.
        CATDialog activeAWWindow = CATDocumentManager.getDocumentManager(dialog).stack("CESEditItemSelector",
                dialog.getName());
        activeAWWindow.addCallback(activeAWWindow.getDestroyNotification(), this, "onPopUpDestroy", this);

    }

    /**
     * this is a callback of the Destroy Notification of active AW window that is opened by the user after clicking
     * on the pop-up link in the preview pad of the Item creation window
     */
    public void onPopUpDestroy(CATDialog dialog, CATNotification notif, Object data) {

        // DBNAME_VALUE is keyed by the composite keys built in displayClsSpecs, such as
        // "pointer|pointedClass|secondLevel". Each key that matches a tracked field fills that
        // field; other keys are ignored.
        Hashtable dbNameVal = (Hashtable) dialog.getSession().getProperty("DBNAME_VALUE");
        if (dbNameVal != null) {
            String[] dbNameKeys = new String[dbNameVal.size()];
            Enumeration e = dbNameVal.keys();

            int j = 0;
            while (e.hasMoreElements()) {
                dbNameKeys[j] = (String) e.nextElement();
                trace.traceText("Value of the dbname ::" + dbNameKeys[j]);
                CATTextField txtField = (CATTextField) dbNameTxtBox.get(dbNameKeys[j]);
                if (txtField != null) {
                	trace.traceText("finally painting the textbox..." + txtField.getName());
                    String value = (String) dbNameVal.get(dbNameKeys[j]);
                    trace.traceText("value of the textbox is :" + value);
                   
                    txtField.setText(value);
                    
                }
                j++;
            }

        }
        dialog.getSession();
        // Removing the property stops a later popup from reusing these values.
        CATSession.getCurrentSession().removeProperty("DBNAME_VALUE");//removing the property from the session
    }

    public void displayClsSpecs(Vector clsSpec)

    {

        // Lays out the specification frame: column 0 holds labels, column 1 holds fields and
        // column 2 holds links, with nested pointer properties on their own rows.
        trace.traceText("in displayCatSpecs");
        SDMAttribute attr = null;
        String labelSecond = "";
        String dbNameSecond = "";

        // All maps are rebuilt on each call, so only the fields of the latest class are tracked.
        dbNameTxtBox = new Hashtable();

        _pointerInfoHT = new Hashtable();

        linkDBName = new Hashtable();
        txtBoxNames = new Vector();

        /*
         * clsSpec contains the category specifications i.e cls name and its attributes, this method displays the same
         */
        int x = 0;

        // The grid row counter x is kept apart from j because pointer attributes expand into
        // several rows, while skipped or unlabelled attributes take none.
        CATLabel labelWidget = null;
        String label = "";
        String basePtrPointedClassDBName = "";

        if (clsSpec != null) {
            count = clsSpec.size();
            catAttrDbnameMapping = new HashMap();
            for (int j = 0; j < clsSpec.size(); j++) {
                attr = (SDMAttribute) clsSpec.get(j);

                label = attr.getLabel();
                String dbName = attr.getDBName();
                String alias = attr.getAlias();
                String primaryKey = attr.getIsPrimaryKey();
                String logicalType = attr.getLoagicalType();
                String isEVV = attr.getIsEVV();

                String pointedClassDBName = attr.getPointedClassDBName();
                trace.traceText("value of the pointedClassDBName is  >>> " + pointedClassDBName);

                String pointedClass = attr.getPointedClass();
                trace.traceText("value of the pointedClass is  >>> " + pointedClass);
                String isTopLevel = attr.getIsTopLevel();

                // Every alias is recorded, even for attributes that are not pointers.
                _pointerInfoHT.put(alias, pointedClassDBName + "|" + pointedClass);

                Vector pointerPropVec = attr.getPointerProperties();// for
                              // the
                              // second
                              // level
                              // pointers

                String defaultVal = attr.getDefaultValue();
                String isEditable = attr.getIsEditable();

                // Spec field names look like "text<j>text", which keeps them apart from the
                // frame-1 names "text<j>".
                String textname = "text" + j + "text";

                // The name is listed and mapped before the skip check below. Skipped attributes
                // therefore have a name but no widget, and extractCatAttr passes over them.
                txtBoxNames.add(textname);
                catAttrDbnameMapping.put(textname, alias);
                trace.traceText("isEVV::" + isEVV);

                // Name, organization code and id attributes get no row in the preview.
                if (dbName.equals("CDM_NAME") || dbName.equals("CDM_ORGANIZATION_CODE") || dbName.equals("CDM_ID")) {
                    continue; // first level of pointer attr should not be
                                 // visible in the preview pad
                }

                // Unlabelled attributes are not drawn and do not advance the row counter.
                if (label != null && !label.equals("")) {

                    trace.traceText("****** Following label is ******** " + label);
                    labelWidget = new CATLabel(frmCatSepcifications, "label" + j);
                    labelWidget.setTitle(label);
                    labelWidget.setLevel(1);
                    frmCatSepcifications.setConstraints(labelWidget, new GC(0, x, 1, 1, 1, 1));

                    // A pointer attribute gets a hidden, disabled text field and a popup link; its
                    // readable values appear in the nested rows below it.
                    if (logicalType.equalsIgnoreCase("POINTER")) { // checking
                                         // the case
                                         // of the
                                         // pointer
                                         // attribute
                        CATTextField textField = new CATTextField(frmCatSepcifications, textname);

                        trace.traceText("the following dbnames are to be drawn as pointers ::" + dbName);

                        frmCatSepcifications.setConstraints(textField, new GC(1, x, 1, 1, 1, 1));
                        textField.setWidth(50);
                        if (primaryKey != null && primaryKey.equalsIgnoreCase("true")) {
                            // A mandatory pointer is only marked with an asterisk on its label; no
                            // expected format is set on the hidden field.
                            labelWidget.setTitle(label + "*");
                        }

                        // Naming the link by alias lets callValidValues find the pointer db name
                        // in linkDBName.
                        CATLink pathlink = new CATLink(frmCatSepcifications, "link" + alias);
                        // we are setting the name of CATLink on the basis of
                        // the direct aliases only
                        frmCatSepcifications.setConstraints(pathlink, new GC(2, x, 1, 1, 1, 1));
                        pathlink.setImage("popup.gif");
                        textField.setEnable(false);
                        textField.setVisibility(false);

                        Hashtable ht = null;
                        String path = null;
                        String labelSecond2 = null;
                        String dbNameSecond2 = null;
                        String logicalTypeSecond = null;
                        Vector secondPointerProp = null;

                        // if the pointer prop vector is not null then it
                        // means that this is an extra pointer spec
                        if (pointerPropVec != null) {
                            // The link gets its tooltip, its linkDBName entry and its callback
                            // only when second-level properties exist.
                            pathlink.setTooltip(_session.getMessageCatalog().get("SDMLink", "Link.ToolTip.SelectItem"));

                            linkDBName.put("link" + alias, dbName);
                            trace.traceText("size of the pointer prop vector :: " + dbName + " is.... :: "
                                    + pointerPropVec.size());
                            for (int k = 0; k < pointerPropVec.size(); k++) {
                                // Each second-level property takes the next row. For example, a
                                // pointer on row 2 with three properties fills rows 3, 4 and 5,
                                // and the increment after the attribute then moves x to 6.
                                x++;
                                attr = (SDMAttribute) pointerPropVec.get(k);
                                labelSecond = attr.getLabel();
                                dbNameSecond = attr.getDBName();

                                trace.traceText("label value of the second level :: " + labelSecond);

                                labelWidget = new CATLabel(frmCatSepcifications, "label" + x + "label");
                                frmCatSepcifications.setConstraints(labelWidget, new GC(0, x, 1, 1, 1, 1));
                                labelWidget.setTitle(labelSecond);
                                labelWidget.setLevel(1);
                                // key: pointer dbname | pointed class dbname | second level dbname
                                String dbNameSpecial = dbName + "|" + pointedClassDBName + "|" + dbNameSecond;

                                // The name combines the parent field name and the row, for example
                                // "text4text5text" for attribute 4 on row 5.
                                CATTextField secondLevelField = new CATTextField(frmCatSepcifications, textname + x + "text");
                                frmCatSepcifications.setConstraints(secondLevelField, new GC(1, x, 1, 1, 1, 1));
                                secondLevelField.setWidth(30);
                                secondLevelField.setEnable(false);
                                trace.traceText("Actual dbname is this... ::" + dbNameSpecial);
                                // The three-part key "pointer|pointedClass|secondLevel" lets
                                // onPopUpDestroy find this field when the selector returns values.
                                dbNameTxtBox.put(dbNameSpecial, secondLevelField);
                                String labelAliasSecond = attr.getAlias();

                                trace.traceText("value of the second alias... is .... " + labelAliasSecond);

                                String linkNameSecond = "link" + labelAliasSecond;

                                String txtboxnameSecond = textname + x + "text";
                                txtBoxNames.add(txtboxnameSecond);
                                catAttrDbnameMapping.put(txtboxnameSecond, labelAliasSecond);

                                logicalTypeSecond = attr.getLoagicalType();
                                dbNameSecond = attr.getDBName();
                                secondPointerProp = attr.getSecondPointerProperties();

                                // A third level is drawn only when the second-level property is
                                // itself a pointer; the second-level field is then hidden.
                                if (secondPointerProp != null) {
                                    if (logicalTypeSecond.equalsIgnoreCase("POINTER")) {
                                        linkDBName.put(linkNameSecond, dbNameSecond);

                                        secondLevelField.setVisibility(false);

                                        for (int m = 0; m < secondPointerProp.size(); m++) {
                                            x++;
                                            SDMAttribute secondAttr = (SDMAttribute) secondPointerProp.get(m);
                                            basePtrPointedClassDBName = secondAttr.getBasePtrPointedClassDBName();

                                            labelSecond2 = secondAttr.getLabel();
                                            dbNameSecond2 = secondAttr.getDBName();
                                            // Third-level rows continue the same row counter, and
                                            // their four-part key adds the base pointer's pointed
                                            // class before the third-level db name.
                                            labelWidget = new CATLabel(frmCatSepcifications, "label" + x + "label");
                                            frmCatSepcifications.setConstraints(labelWidget, new GC(0, x, 1, 1,
                                                    1, 1));
                                            labelWidget.setTitle(labelSecond2);
                                            labelWidget.setLevel(1);
                                            // key: pointer dbname | pointed class dbname |
                                            // base pointer pointed class dbname | third level dbname
                                            String dbNameSpecial2 = dbName + "|" + pointedClassDBName + "|"
                                                    + basePtrPointedClassDBName + "|" + dbNameSecond2;
                                            trace.traceText("value of the following  actualDBName2 +++++++ "
                                                    + dbNameSpecial2);
                                            String aliasSecond2 = secondAttr.getAlias();

                                            CATTextField thirdLevelField = new CATTextField(frmCatSepcifications, textname
                                                    + x + "text");
                                            frmCatSepcifications.setConstraints(thirdLevelField,
                                                    new GC(1, x, 1, 1, 1, 1));
                                            thirdLevelField.setWidth(30);

                                            thirdLevelField.setEnable(false);
                                            dbNameTxtBox.put(dbNameSpecial2, thirdLevelField);

                                            txtBoxNames.add(textname + x + "text");

                                            // Third-level fields are also listed and mapped, so
                                            // extractCatAttr reads their values by alias.
                                            catAttrDbnameMapping.put(textname + x + "text", aliasSecond2);
                                        }
                                    }

                                }

                            }

                            // The table holds the hidden field's path and the alias, and it is
                            // attached as callback data for the link.
                            path = textField.getPath();
                            ht = new Hashtable();// a hashtable object
                            ht.put("alias", alias);// put the alias
                            ht.put("path", path);// put the path to be used

                            pathlink.addCallback(pathlink.getNavigateNotification(), this, "callValidValues", ht);

                        }

                    }// logicalType POINTER over

                    else if (logicalType.equalsIgnoreCase("BOOLEAN")) {
                        // in case of BOOLEAN logical type we will display a
                        // combo box to the user

                        if (lstBoxMapping == null) {
                            // Created once and shared; later boolean fields write the same three
                            // entries again.
                            lstBoxMapping = new HashMap();
                        }

                        CATComboBox comboBox = new CATComboBox(frmCatSepcifications, textname);
                        // The shown texts come from the catalog and map to the stored codes "YES",
                        // "NO" and "None".
                        String Yes = messageCatalog.get("SDMNCI", "YES");
                        String No = messageCatalog.get("SDMNCI", "NO");
                        String None = messageCatalog.get("SDMNCI", "NONE");

                        lstBoxMapping.put(Yes, "YES");
                        lstBoxMapping.put(No, "NO");
                        lstBoxMapping.put(None, "None");

                        // A mandatory boolean offers only Yes and No, with No selected. An
                        // optional one adds None and selects it.
                        if (primaryKey != null && primaryKey.equalsIgnoreCase("true")) {
                            comboBox.addItem(Yes);
                            comboBox.addItem(No);
                            comboBox.setSelection(No);

                        }
                        else {
                            comboBox.addItem(Yes);
                            comboBox.addItem(No);
                            comboBox.addItem(None);
                            comboBox.setSelection(None);
                        }

                        // A default value from the attribute replaces the initial selection.
                        if (defaultVal != null) {
                            comboBox.setSelection(defaultVal);
                        }
                        frmCatSepcifications.setConstraints(comboBox, new GC(1, x, 1, 1, 1, 1));
                        // The combo box is editable only for a bottom class, and an attribute
                        // marked not editable keeps it disabled.
                        comboBox.setEnable(isBottomCls);
                        if (isEditable.equalsIgnoreCase("false")) {
                            comboBox.setEnable(false);
                        }
                    }

                    else {

                        CATTextField textField = new CATTextField(frmCatSepcifications, textname);

                        trace.traceText("the following dbnames are to be drawn ::" + dbName);

                        frmCatSepcifications.setConstraints(textField, new GC(1, x, 1, 1, 1, 1));
                        textField.setWidth(50);
                        // Mandatory plain fields get the "." expected format that extractCatAttr
                        // enforces.
                        if (primaryKey != null && primaryKey.equalsIgnoreCase("true")) {
                            textField.setExpectedFormat(".");// marks the field as mandatory
                        }

                        // Enabling follows isBottomCls first; the EVV and not-editable checks
                        // after it can only disable the field, so their order matters.
                        textField.setEnable(isBottomCls);

                        if ("true".equalsIgnoreCase(isEVV)) {
                            textField.setEnable(false);

                        }
                        if (isEditable.equalsIgnoreCase("false")) {
                            textField.setEnable(false);
                        }
                        if (defaultVal != null) {
                            textField.setText(defaultVal);
                        }

                        // Editable fields get a link that opens the query builder for valid
                        // values, carrying the field's path and alias.
                        if (isEditable.equalsIgnoreCase("true")) {

                            CATLink pathlink = new CATLink(frmCatSepcifications, "link" + j);
                            frmCatSepcifications.setConstraints(pathlink, new GC(2, x, 1, 1, 1, 1));
                            pathlink.setImage("popup.gif");
                            pathlink.setTooltip(_session.getMessageCatalog().get("SDMLink", "Link.ValidValuesToolTip"));

                            Hashtable ht = null;
                            String path = null;

                            path = textField.getPath();
                            ht = new Hashtable();// a hashtable object
                            ht.put("alias", alias);// put the alias
                            ht.put("path", path);// put the path to be used

                            pathlink.addCallback(pathlink.getNavigateNotification(), this, "callTextboxValidValues",
                                    ht);

                        }// end of the editable check

                        catAttrDbnameMapping.put(textname, alias);

                    }

                    x++;
                    // Keeps Submit in line with the current class when the frame is redrawn while
                    // the wizard is on frame 1, for example after a path change.
                    if (_currFrame == 1) {
                        _dialogBox.setOKEnable(isBottomCls);
                    }

                }

            }// for loop over
        }
    }

    /**
     * Extracts category attributes.
     * 
     * @param :
     *                void
     * @return boolean
     */
    public boolean extractCatAttr() {

        String name = "";
        String value = "";
        // Replaced on each call and filled in txtBoxNames order; names without a widget, such as
        // skipped attributes, add nothing.
        catAttrVal = new Vector();
        String dbName = "";
        String selection = "";

        for (int i = 0; i < txtBoxNames.size(); i++) {
            String txtBoxName = (String) txtBoxNames.get(i);

            // Hidden pointer fields are real children too, so their values are read as well.
            CATDialog child = frmCatSepcifications.getChild(txtBoxName);
            if (child != null) {
                if (child instanceof CATTextField) {
                    CATTextField textField = (CATTextField) child;
                    String childName = textField.getName();
                    if (childName == null || childName.equals("")) {
                        continue;
                    }
                    // The mapping holds aliases, so the parameter name sent later is the alias.
                    dbName = (String) catAttrDbnameMapping.get(childName);
                    name = (String) catAttrDbnameMapping.get(childName); // dbName
                    value = textField.getText();
                    trace.traceText("value::" + value);

                    // Surrounding quotes are stripped: "\"ABC\"" becomes ABC. A lone quote becomes
                    // empty after the first cut, and the length check then avoids reading past the
                    // end.
                    if ("".equals(value)) {

                    }
                    else {
                        // strip surrounding quotes
                        if (value.charAt(0) == '"') {
                            value = value.substring(1);

                        }
                        trace.traceText("value::" + value);
                        if (value.length() > 0 && value.charAt(value.length() - 1) == '"') {
                            value = value.substring(0, value.length() - 1);
                        }

                        trace.traceText("value::" + value);
                    }

                    String expectedValue = textField.getExpectedFormat();

                    // A required field that is empty after stripping stops extraction with a
                    // validation message and returns false.
                    if ((expectedValue != null && !expectedValue.equals(""))) {
                        if (value.equals("")) {

                            String errMsg = messageCatalog.get("CESManufacturerItem", "ValidationError");
                            Message message = new Message(errMsg, 4);

                            LCAJDialogUtils.showStatusMessage(frmCatSepcifications, message);

                            return false;
                        }
                    }
                    SDMNameValue catAttr = new SDMNameValue(name, value);
                    catAttrVal.add(catAttr);
                    trace.traceText("alias, value::" + name + "," + value);
                }
                if (child instanceof CATComboBox) {
                    CATComboBox comboBox = (CATComboBox) child;
                    String childName = comboBox.getName();
                    if (childName == null || childName.equals("")) {
                        continue;
                    }
                    name = (String) catAttrDbnameMapping.get(childName);
                    dbName = (String) catAttrDbnameMapping.get(childName);

                    selection = comboBox.getSelection();
                    // The shown selection is turned back into its code; unknown selections and
                    // "None" are both sent as an empty value.
                    value = (String) lstBoxMapping.get(selection);
                    if (value == null) {
                        value = "";
                    }
                    if (value.equals("None")) {
                        value = "";
                    }
                    SDMNameValue catAttr = new SDMNameValue(name, value);
                    catAttrVal.add(catAttr);
                    trace.traceText("alias, value::" + name + "," + value);
                }
            }

        }
        // The result is false only when a required text field is empty.
        return true;
    }


    public void doSubmit()
    {
        boolean status = false;
        // Submission runs only when every required specification field has a value.
        status = extractCatAttr();
        if (status) {
            createNewManufaturerItem();
        }

    }

    private void createNewManufaturerItem() {

        CATDialog dialog = _dialog;
        // Frame-1 values extracted by onNextFrame1 are reused here without being read again.
        Vector itemattrVals = itmAttrVal;
        String itemID = "";
        String orgID = "";
        String internalOrgObjId = "";
        String manuOrgID = "";
        trace.traceText("itemAttrVal.size()::" + itmAttrVal.size());
        // Picks out the item id, the creator organization id and the manufacturer id by name; a
        // later duplicate name overwrites an earlier one.
        for (int i = 0; i < itemattrVals.size(); i++) {
            SDMNameValue itemAttrVal = (SDMNameValue) itemattrVals.elementAt(i);
            String name = itemAttrVal.getName();
            String value = itemAttrVal.getValue();
            trace.traceText("alias, value::" + name + "," + value);
       
            if (name.equals("CDM_ITEM_ID")) {
                itemID = value;
            } else if (name.equals("CDM_ORGANIZATION")) {
                orgID = value;
            } else if (name.equals("Manufacturer")) {
                manuOrgID = value;
            }
                  
        }
        
        String statusMsg = null;
        
        boolean error = true;
        //Transaction management flag from the session, else from CESProperties
        String transactionManagement = (String) dialog.getSession().getProperty("TRANSACTION_MANAGEMENT");
        // A session value takes precedence. Otherwise the properties file is read, "FALSE" is used
        // when the key is absent, and the result is stored in the session. The later comparison
        // with "TRUE" is case-sensitive.
        if( (transactionManagement == null || transactionManagement.equals("")) && initFile()) {
            transactionManagement = _fileProperty.getProperty("ENABLE_TRANSACTION_MANAGEMENT");
            if( transactionManagement == null || transactionManagement.equals("")) {
                //By Default its false
                transactionManagement = "FALSE";
            }
             dialog.getSession().setProperty("TRANSACTION_MANAGEMENT", transactionManagement);
         }

        
        // If the item already exists for this organization, only the item-to-organization mapping
        // is created. Each model call returns true on error, and getEditMessage supplies the text.
        if (result_model.checkItem(itemID, orgID, "M", "CDM_MANUFACTURER_ITEM")) {
            //call ItemToOrg
            error = result_model.mapItemToOrg(itemID, internalOrgObjId, "M", manuOrgID, orgID);
            // On success the properties page of the mapped item is opened and a success status is
            // prepared.
            if(error) {
                statusMsg = result_model.getEditMessage();
                trace.traceText("Error Message ::" + statusMsg);   
            }
            else {
                //OpenObjectProperties page of the created MFR
                invokeManufacturerProperties(itemID, "M", orgID, manuOrgID, dialog, itemID);
                statusMsg = messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCIManufItemSuccessfulMappingMessage");
                trace.traceText(statusMsg);
            }
            
        }
        else if ("TRUE".equals(transactionManagement)) {
            nciUtils = new NCIUtils();
            // The web service is found by its URN and called with the SDM adapter session token.
            sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
            sdmSessionToken = WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");
            
            // Edit page models for the selected class, the manufacturer item class and the mapping
            // class supply the aliases used in the parameter names.
            Document alignedEditPageModelSpec = NCIResultModel.getEditpageModel(dbNameSelectedCls, null, true);
            //Fetch edit page model of CDM_MANUFACTURER_ITEM & CDM_MI_TO_MFR_ORG
            Document alignedEditPageModelManItem = NCIResultModel.getEditpageModel("CDM_MANUFACTURER_ITEM",null,true);
            Document alignedEditPageModelManItemOrgMap = NCIResultModel.getEditpageModel("CDM_MI_TO_MFR_ORG",null,true);

            
            String aliasLabelSPCItem = "" ;
            // Aliases for the spec's id property and for the organization code behind its creator
            // pointer.
            aliasLabelSPCItem = nciUtils.getAliasForADBLabel(alignedEditPageModelSpec, "CDM_ID", "XDProperty");
            String aliasLabelSPCOrg = "" ;
            aliasLabelSPCOrg = nciUtils.getAliasForADBLabel(alignedEditPageModelSpec, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR", "XDProperty");
            
            int counter = 0;
            // extra slots for the fixed parameters set below
            Parameter p[] = new Parameter[catAttrVal.size() + 16];
            // The 16 extra slots match the fixed parameters added below: 5 general, 6 for the item
            // and 5 for the mapping. With 4 category values the array has 20 entries, and all of
            // them are filled.
            trace.traceText("catAttrVal.size()  "+catAttrVal.size());
            for (counter = 0; counter < catAttrVal.size(); counter++) {
                SDMNameValue catAttr = (SDMNameValue) catAttrVal.elementAt(counter);
                String name = catAttr.getName();
                String value = catAttr.getValue();
                trace.traceText(name+"  "+value);
                // Category parameters are named with the supplemental-info section prefix followed
                // by the field alias.
                p[counter] = new Parameter("CreateItemComponent_e_supplemental_info_"+name, value);
            }
            //Setup the CLS_NAME attribute,ITEMID , CDM_ORGANIZATION and EVENT attribute  values
            p[counter++] = new Parameter("CreateItemComponent_e_supplemental_info_CLS_NAME", dbNameSelectedCls);
            // The fixed entries add the class name, the item id, the organization id, the
            // "createManufacturerItem" event and the page name.
            p[counter++] = new Parameter("CreateItemComponent_e_supplemental_info_"+aliasLabelSPCItem, itemID);
            p[counter++] = new Parameter("CreateItemComponent_e_supplemental_info_"+aliasLabelSPCOrg, orgID);
            p[counter++] = new Parameter("EVENT", "createManufacturerItem");
            p[counter++] = new Parameter("page", "CreatePage");
            //Start pushing Manufacture Item class and Manufautre Item Organization class 
            String itemIdStr= "";
            String organizationStr=""; 
            String revisionStr="";
            String versionDescriptionStr="";  
            
            // Revision and description are copied only when non-empty, so a blank one is sent as
            // an empty string.
            for (int k = 0; k < itmAttrVal.size(); k++) {
                SDMNameValue itemAttr = (SDMNameValue) itmAttrVal.elementAt(k);
                String alias = itemAttr.getName();
                String val = itemAttr.getValue();
                               
                if(alias.equals("CDM_ORGANIZATION")){
                    organizationStr=val;                
                }else if(alias.equals("CDM_ITEM_ID")){
                    itemIdStr=val;                        
                }
                else if(alias.equals("CDM_REVISION") && (val!=null) && (!val.equals(""))){
                    revisionStr=val;                  
                }
                else if(alias.equals("CDM_DESCRIPTION") && (val!=null) && (!val.equals(""))){
                    versionDescriptionStr=val;                   
                }
                
            }            
            
            //alias of Item_Id prop in Manufactuer item class
            String aliasLabelManuItemItemID = "" ;
            // Aliases in the manufacturer item class for the item id, item type, revision,
            // description, spec pointer and creator organization.
            aliasLabelManuItemItemID = nciUtils.getAliasForADBLabelInFirstLevel(alignedEditPageModelManItem, "CDM_ITEM_ID", "XDProperty");
            //alias of item type in Manufactuer item class
            String aliasLabelManuItemType = "" ;
            aliasLabelManuItemType = nciUtils.getAliasForADBLabelInFirstLevel(alignedEditPageModelManItem, "CDM_ITEM_TYPE", "XDProperty");
          //alias of Version in Manufactuer item class
            String aliasLabelManuItemVersion = "" ;
            aliasLabelManuItemVersion = nciUtils.getAliasForADBLabelInFirstLevel(alignedEditPageModelManItem, "CDM_REVISION", "XDProperty");
            //alias of Version Description in Manufactuer item class
            String aliasLabelManuItemVersionDesc = "" ;
            aliasLabelManuItemVersionDesc = nciUtils.getAliasForADBLabel(alignedEditPageModelManItem, "CDM_DESCRIPTION", "XDProperty");
            //alias of the spec pointer in Manufactuer item class
            String aliasLabelDEFSPECPTR = "" ;
            aliasLabelDEFSPECPTR = nciUtils.getAliasForADBLabel(alignedEditPageModelManItem, "CDM_ID", "CDM_DEF_SPEC_PTR", "XDProperty");
          
            String aliasLabelMainOrganization = "" ;
            aliasLabelMainOrganization = nciUtils.getAliasForADBLabelInSecondLevel(alignedEditPageModelManItem, "CDM_ORGANIZATION_CODE", "CDM_CREATOR_PTR" , "XDProperty");
            //Fill parameters for Manufacture Item
            p[counter++]=new Parameter("CreateItemComponent_e_manufacturer_item_"+aliasLabelManuItemItemID, itemIdStr);
            // The spec pointer receives the item id, which ties the item to the supplemental info
            // created by the same command.
            p[counter++]=new Parameter("CreateItemComponent_e_manufacturer_item_"+aliasLabelManuItemVersion, revisionStr);
            p[counter++]=new Parameter("CreateItemComponent_e_manufacturer_item_"+aliasLabelManuItemVersionDesc, versionDescriptionStr);
            p[counter++]=new Parameter("CreateItemComponent_e_manufacturer_item_"+aliasLabelManuItemType, "M");                                
            p[counter++]=new Parameter("CreateItemComponent_e_manufacturer_item_"+aliasLabelDEFSPECPTR, itemID);
            p[counter++]=new Parameter("CreateItemComponent_e_manufacturer_item_"+aliasLabelMainOrganization, organizationStr);
            
          //prefix e_man_item_man_organization_ is the section name in the web service
            String aliasLabelItemID = "" ;
            // Aliases in the mapping class for the item behind its item pointer, the creator
            // organization behind both pointers and the manufacturer organization.
            aliasLabelItemID = nciUtils.getAliasForADBLabel(alignedEditPageModelManItemOrgMap, "CDM_ITEM_ID", "CDM_MI_PTR", "XDProperty");
            String aliasLabelItemType = "" ;
            aliasLabelItemType = nciUtils.getAliasForADBLabel(alignedEditPageModelManItemOrgMap, "CDM_ITEM_TYPE" , "CDM_MI_PTR","XDProperty");
            String aliasLabelPointeeMainOrgId = "" ;
            aliasLabelPointeeMainOrgId = nciUtils.getAliasForADBLabelForDoublePointer(alignedEditPageModelManItemOrgMap, "CDM_ORGANIZATION_CODE", "CDM_MI_PTR" , "CDM_CREATOR_PTR" , "XDProperty");
            
            String aliasLabelMFRVersion= "" ;
            aliasLabelMFRVersion = nciUtils.getAliasForADBLabel(alignedEditPageModelManItemOrgMap, "CDM_REVISION" , "CDM_MI_PTR","XDProperty");
            
            String aliasLabelPointeeOrgId = "" ;
            aliasLabelPointeeOrgId = nciUtils.getAliasForADBLabel(alignedEditPageModelManItemOrgMap, "CDM_ORGANIZATION_CODE" , "CDM_MANUFACTURER_PTR" , "XDProperty");
          //Pushing values to Manufacture Item - organization
            p[counter++]=new Parameter("CreateItemComponent_e_man_item_man_organization_"+aliasLabelItemID, itemIdStr);
            // The mapping section repeats the item id, revision and type "M", and adds both
            // organization ids.
            p[counter++]=new Parameter("CreateItemComponent_e_man_item_man_organization_"+aliasLabelMFRVersion, revisionStr);
            p[counter++]=new Parameter("CreateItemComponent_e_man_item_man_organization_"+aliasLabelItemType, "M");
            p[counter++]=new Parameter("CreateItemComponent_e_man_item_man_organization_"+aliasLabelPointeeMainOrgId, orgID);
            p[counter++]=new Parameter("CreateItemComponent_e_man_item_man_organization_"+aliasLabelPointeeOrgId, manuOrgID);
                       
            Document xmlDoc = null;
            try {
                // If the call or the parsing throws, error keeps its initial true value, and the
                // error branch runs with xmlDoc still null.
                String xmlResult = sdmservices.executeCommand(sdmSessionToken, p);
                trace.traceText("xmlResult for NCI of internal item -->> " + xmlResult);
                xmlDoc = SDMWebServiceUtil.parseXml(xmlResult);
                error = nciUtils.isError(xmlDoc);
            } catch (Exception e) {
                trace.traceText( "Exception on inserting to item class");
                e.printStackTrace();
            }
            if (error) {
                statusMsg = nciUtils.errorMessage(xmlDoc);
            } else {
                // The item id read from the response, not the one typed by the user, is used to
                // open the properties page.
                String createdManufacturerItem = nciUtils.getItemID(xmlDoc);  
                //OpenObjectProperties page of the created MFR  
                invokeManufacturerProperties(createdManufacturerItem, "M", orgID, manuOrgID, dialog, createdManufacturerItem);
                statusMsg = messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCIManufItemSuccessfulInsertionMessage");
            }
        
        }
        else {
            
            // Without transaction management, three model calls run in order: supplemental info,
            // then item, then mapping. Each one runs only if the previous call reported no error.
            error = result_model.inserSuppletlInfo(catAttrVal, dbNameSelectedCls, itemID, orgID);
            if (error) {
                statusMsg = result_model.getEditMessage();
                trace.traceText("Error Message ::" + statusMsg);
            }
            else {

                error = result_model.inserItem(itemattrVals, "M", itemID);
                if (error) {
                    statusMsg = result_model.getEditMessage();
                    trace.traceText("Error Message ::" + statusMsg);
                }
                else {
                    //call ItemToOrg
                    error = result_model.mapItemToOrg(itemID, internalOrgObjId, "M", manuOrgID, orgID);
                    if(error) {
                        statusMsg = result_model.getEditMessage();
                        trace.traceText("Error Message ::" + statusMsg);
                    }
                    else {
                        invokeManufacturerProperties(itemID, "M", orgID, manuOrgID, dialog, itemID);
                        statusMsg = messageCatalog.get("NCIStatusMsg", "NCIStatusMsgDlgFrm.NCIManufItemSuccessfulInsertionMessage");

                        trace.traceText(statusMsg);
                    }
                    
                    
                }
            }

        }
        
        trace.traceText("Message ::" + statusMsg);
    

        // The status level is 3 on success and 4 on error.
        boolean flag = false;
        if (error) {
            flag = false;
        } else {
            flag = true;
        }

        Message message = null;
        if (flag) {
            message = new Message(statusMsg, 3);
        } else {
            message = new Message(statusMsg, 4);
        }
    
        LCAJDialogUtils.showStatusMessage(dialog, message);
    }
    
private boolean initFile(){
        
        try{
            // The file is searched from the CATInstallPath value, with "/" as the fallback.
            File fp =  CATUtilities.searchFile(_session.getEnv().getValue("CATInstallPath","/"),"/resources/sdm/CESProperties.properties");
            trace.traceText("CESProperties found="+ fp);
            // When no file is found, true is still returned and the properties stay empty, so the
            // caller then uses "FALSE".
            if(fp != null){
               try (InputStream fis = new FileInputStream(fp)) {
                _fileProperty.load(fis);
                 }
                 catch(IOException ioe){
                     ioe.printStackTrace();
                    // False is returned only when reading or searching throws, and the caller then
                    // leaves the flag unchanged.
                    return false;
             }
            
            }
        }
       catch(Exception e){  
            e.printStackTrace();
            return false;
       }
        
        trace.traceText("_fileProperty :"+_fileProperty);
        return true;
    }
    
    /**
      * This method will redirect to the Manufacturer Item Properties page
      * @param itemId
      * @param itemType
      * @param organizationId
      * @param manuOrgID
      * @param dialog
      * @param specId
      */
     private void invokeManufacturerProperties(String itemId,String itemType,String organizationId,String manuOrgID,CATDialog dialog, String specId)
     {
         // STATE must already be set in the session, since toString is called on it directly.
         String state = _session.getProperty("STATE").toString();
         String orgObjID = result_model.getOrgobjId(manuOrgID);
         String specObjID = result_model.getSupplInofObjId(specId, organizationId, dbNameSelectedCls, state);
         String itemObjID = result_model.getItemObjId(itemId, "M", organizationId, "", state);
         // The composite id has the form "SpecID=<spec>|MI=<item>|MOrg=<org>", built from the
         // three object ids looked up above.
         StringBuffer internalObjectId = new StringBuffer();
         internalObjectId.append("SpecID=");
         internalObjectId.append(specObjID);
         internalObjectId.append("|MI=");
         internalObjectId.append(itemObjID);
         internalObjectId.append("|MOrg=");
         internalObjectId.append(orgObjID);

         String itemTypeForPortalUID = "MANU_ITEM_WITH_SPEC";
         // The UID marks the content as a manufacturer item with spec, pointing at row 0 and the
         // item's object id.
         PortalUID portalUID = PortalUID.getPortalUID("SDM", "ITEM", internalObjectId.toString(), itemTypeForPortalUID);
         portalUID.addParameter("Row", "0");
         portalUID.addParameter("RowObjectId", itemObjID);
         portalUID.addParameter("CONTENT_TYPE", itemTypeForPortalUID);
         portalUID.addParameter("invokerComponent", "ResultsComponent");
         portalUID.addParameter("itemType", "MANU_ITEM_WITH_SPEC");
         portalUID.addParameter("isWithSpec", String.valueOf(true));               
         trace.traceText("PortalUID ::" + portalUID);
         // Passed to the properties page through a volatile session property.
         _session.setVolatileProperty("PortalUID", portalUID);
         CATDocumentManager docManager = CATDocumentManager.getDocumentManager(dialog);
         // The properties page replaces this wizard in the document stack.
         docManager.stackReplace("pprObjectProperties", dialog.getName());

     }
}
