package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjdialog.GC;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit.SearchEditKeyPathTreeModel;
import com.lanvebex.pprnblcabase.controller.WizardController;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.CESBulkNCIModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.CESItemRevisionInfo;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.CESWorkflowAdapter;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCESyncModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIClientServices;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.properties.SDMPLMProfileRowResult;
import com.dassault_systems.ENOVSDMWebClient.adapter.properties.SDMPLMProfileToolbar;
import com.dassault_systems.ENOVSDMWebClient.adapter.properties.SDMResultsTableModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.dassault_systems.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactory;
import com.dassault_systems.ENOVSDMWebClient.plmAbstraction.PLMAbstractionFactoryUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Four-frame wizard, with frames in getFrameNames order, that promotes the PLM item in the
 * session's PortalUIDs property to an SDM item. The frames collect item and project attributes, a
 * PLM-to-SDM attribute mapping for a chosen class, and class-specific values and projects.
 * Everything is submitted through CESBulkNCIModel.
 */
public class CESCustomPartPromote extends WizardController {

	/* Frames */
	// frame created for NCI Item and Project Attributes
	public CATFrame NCIItemProjAttr;
	// frame created for NCI Category Browser and edit parameters. This frame
	// holds CATBrowser and object type pulldown
	public CATFrame NCIMapping;
	// frame created for loading and existing mapping if any
	public CATFrame LoadMapping;

	// frame created for "Category Class Specific Properties"
	public CATFrame CustomPartClsSpec;
	// Wizard Frame
	public CATDialogFrame CESCustomPartPromoteFrm;
	// current session
	public CATSession _session;
	// Message catalog object
	private CATMessageCatalog messageCatalog = CATSession.getCurrentSession()
			.getMessageCatalog();
	// PPRAttributesDefinitionIF
	private PPRAttributesDefinitionIF attrDef = null;
	/**
	 * SDM identifier name to PLM attribute name, filled by getPLMSystemIdentifiers.
	 */
	private HashMap plmIdentifiers = null;
	private NCESyncModel sync_model;

	/* UIs */
	private CATDialog _iDialog;
	private boolean copyrelatedinfo = false;
	private String _domainType = null;
	private CESPLMQueryAdapterIF _plmNCIAbsObj = null;
	/**
	 * Label to alias of the class-specific properties, filled in createCatSpecs and submitted.
	 */
	private HashMap aliastoDBlabelmapping = new HashMap();
	/**
	 * False while the empty-project warning is open, so displayNextFrame does not rebuild the last
	 * frame.
	 */
	private boolean processProjs = true;
	/**
	 * Holds at most the one revInfo of the previous revision. It is set only when attrDef is
	 * available.
	 */
	private LinkedHashSet itemRevisionInfo;
	private CESItemRevisionInfo revInfo;

	// in case of version , owner project name in the PLM item should be added
	// to the revised part
	private String _ownerProjectName;

	/**
	 * Constructor for CESCustomPartPromote. Takes the session of the given
	 * dialog.
	 * 
	 */
	public CESCustomPartPromote(CATDialog iDialog, String iWorkbenchId) {
		_session = iDialog.getSession();
	}

	/**
	 * Constructor for CESCustomPartPromote with no parameter. Takes the
	 * current session.
	 * 
	 */
	public CESCustomPartPromote() {
		_session = CATSession.getCurrentSession();
	}

	/**
	 * Processes the current frame
	 * 
	 * @return true if successful, false otherwise
	 */

	protected boolean processFrame() {

		boolean bRetval = true;
		// Cases follow getFrameNames: 0 item and project attributes, 1 mapping, 2 load mapping, 3
		// class-specific properties and submit. A false result keeps the wizard on the current
		// frame.
		switch (_currFrame) {
		case 0: // Entry Frame
			bRetval = onNextFrame1();
			trace.traceText("doNext::" + bRetval);
			trace.traceText("_currFrame::" + _currFrame);
			break;
		case 1: // Mapping
			bRetval = validateMapping();
			break;
		case 2: // Load Mapping
			bRetval = true;
			break;
		case 3: // Submit
			// An empty project list blocks Submit. processProjs is turned off so displayNextFrame
			// does not rebuild the fields, and the warning box's answer is handled in
			// onWarningBoxDestroy.
			if (projList == null || projList.size() == 0) {
				trace.traceText(" In onSubmit projList.size():"
						+ projList.size());
				bRetval = false;
				processProjs = false;
				// can happen when all of the projects setup as default for all
				// users has been removed programatically by user
				ShowMessage("SDMPromptMsg.ProjectInfoMissing",
						false, true);
				break;
			}
			OnSubmit();
			break;
		default:
			break;
		}

		return bRetval;
	}

	/**
	 * Callback called when the Wizard Frame is created.<br>
	 * 
	 * @param iDialog
	 *            The notified dialog object
	 * @param iNotif
	 *            The notified notification
	 * @param iData
	 *            The notified data
	 */
	public void createMainFr(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
	}

	/**
	 * Callback called when user clicks the Previous button<br>
	 * 
	 * @param iDialog
	 *            The notified dialog object
	 * @param iNotif
	 *            The notified notification
	 * @param iData
	 *            The notified data
	 */
	public void onApply(CATDialog iDialog, CATNotification iNotif, Object iData) {
		trace.traceText("in OnApply");
		// The three checks run in the order 1, 2, 3, so a frame index lowered by an earlier branch
		// is not matched again by a later one. Reversing the order would walk back several frames
		// on one click.
		if (_currFrame == 1) {
			showPrevious();
		}
		if (_currFrame == 2) {
			_currFrame--;
			existingMappingSelected = false;
			showFrame("NCIMapping");
			resetMappingFrame();
		}
		// Back from the class-specific frame returns to the mapping frame. The mapping is reset
		// only when it came from a stored mapping, so pairs added by hand are kept.
		if (_currFrame == 3) {
			_currFrame--;
			if (existingMappingSelected) {
				existingMappingSelected = false;
				resetMappingFrame();
			}
			showFrame("NCIMapping");
		}

	}

	/**
	 * called during Creation of the wizard
	 */
	public void onCreate(CATDialog iDialog, CATNotification iNotif, Object iData) {

		try {
			super.onCreate(iDialog, iNotif, iData);
			// for onOK
			_iDialog = iDialog;

			// Opens the first frame. Every later OK click also calls displayNextFrame, registered
			// below, which builds the last frame's fields.
			showFrame(0);

			// for onNext
			_dialogBox.addCallback(_dialogBox.getOKNotification(), this,
					"displayNextFrame", null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * initialize the plm attributes during the creation of the Wizard
	 * 
	 */
	private void initialize() {
		try {

			HashMap hmParams = new HashMap();

			hmParams.put("CATSESSION_OBJ", this._session);

			PortalUID portalUID = (PortalUID) _session
					.getProperty("PortalUIDs");
			if (portalUID == null) {
				return; // No PortalUID found
			}

			trace.traceText("Environ :" + portalUID.getEnvironment());
			trace.traceText("Type :" + portalUID.getType());

			_domainType = PLMAbstractionFactoryUtils.getIdFromPortalID(
					_session, portalUID);

			trace.traceText("domainType :" + _domainType);

			_plmNCIAbsObj = PLMAbstractionFactory.getPLMNCIImpl(_session,
					_domainType);

			// Maps SDM names such as SDM_PLM_ITEM_ID, SDM_PLM_REV and SDM_PLM_PROJ_NAME to the PLM
			// adapter's attribute names. Null when none is configured for this type and domain.
			plmIdentifiers = getPLMSystemIdentifiers(portalUID);

			if (plmIdentifiers == null) {
				return;
			}

			trace.traceText("plmIdentifiers.size() :" + plmIdentifiers.size());

			String sdmItem = (String) plmIdentifiers.get("SDM_PLM_ITEM_ID");
			String sdmRevision = (String) plmIdentifiers.get("SDM_PLM_REV");
			String sdmProjName = (String) plmIdentifiers.get("SDM_PLM_PROJ_NAME");

			String plmID = (String) _plmNCIAbsObj.getObjectAttributeValue(
					portalUID, sdmItem, hmParams);

			String plmVersion = (String) _plmNCIAbsObj.getObjectAttributeValue(
					portalUID, sdmRevision, hmParams);

			// Kept for later use: it is added to the project list by default and sent as
			// OWNER_PROJECT_NAME on submit.
			_ownerProjectName = (String) _plmNCIAbsObj.getObjectAttributeValue(
					portalUID, sdmProjName, hmParams);
			
			trace.traceText(" plmID " + plmID);
			trace.traceText(" plmVersion " + plmVersion);
			trace.traceText(" _ownerProjectName "+_ownerProjectName);
			if (plmID == null) {
				this.ShowError("SDMPromptMsg.PLMItemISNULL");
				return;
			}

			// A PLM item and revision that SDM already knows cannot be promoted again. The error
			// is shown and attrDef stays null.
			boolean plmExists = new NCIClientServices().checkPLMItemPresence(plmID, plmVersion);

			if (!plmExists) {
				PPRAttributesDefinitionIF attNames = _plmNCIAbsObj
						.getAttributes(portalUID.getType(), hmParams);

				this.attrDef = attNames;
				trace.traceText(" AttrDef count :"
						+ attNames.getAttributesCount());
			} else {
				trace.traceText(" In else : Plm item Exists : " + plmExists);
				this.ShowError("SDMPromptMsg.PLMItemEXITS");
			}
			trace.traceText(" Exit initialize :" + (attrDef == null));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ShowError(String key) {
		ShowMessage(key, true, false);
	}

	/**
	 * Unstacks the active document first, then shows either an error box or the WarningMsgBox. For
	 * the warning box the message key travels in the MSG_CODE volatile property, and the answer
	 * comes back through onWarningBoxDestroy.
	 */
	private void ShowMessage(String key, boolean isError, boolean showOK) {
		CATDocumentManager docManager = null;

		// Falls back to the wizard's own dialog box when the session records no ActiveDialog.
		CATDialog dlg = (CATDialog) this._session
				.getVolatileProperty("ActiveDialog");
		if (dlg == null)
			dlg = this._dialogBox;

		trace.traceText(" _session ;" + this._session);
		trace.traceText(" dlg ;" + dlg);

		docManager = CATDocumentManager.getDocumentManager(dlg);
		trace.traceText(" docManager :" + docManager);
		docManager.unstack();

		CATMessageCatalog msgCat = this._session.getMessageCatalog();

		String msg = msgCat.get("SDMPromptMsg", key);
		CATPPRWidgetError error = new CATPPRWidgetError(
				"CESCustomPartPromote", msg);
		if (isError)
			docManager.errorBox(error, "CESCustomPartPromote", 2);
		else {
			this._session.setVolatileProperty("MSG_CODE", key);

			docManager.stack("WarningMsgBox", dlg.getName());
			docManager.addCallback(docManager.getRemoveChildNotification(),
					this, "onWarningBoxDestroy", null);
		}
	}

	public void onWarningBoxDestroy(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
		trace.traceText("In onWarningBoxDestroy :" + iDialog);
		CATSession session = iDialog.getSession();
		String selButton = (String) session
				.getVolatileProperty("BUTTON_SELECTED");

		trace.traceText(" selButton :" + selButton);

		// The warning box stores the chosen button in BUTTON_SELECTED. Null, or anything other
		// than OK in any case, counts as not confirming.
		if (selButton != null && selButton.equalsIgnoreCase("OK")) {

			// the NCI wizard is being call in context i.e. PLM item has owner
			// project info
			// so, it has been added by default.
			projList.add(_ownerProjectName);

			// Submits from here because processFrame returned false for this click.
			OnSubmit();
		} else {
			trace.traceText("In else of onWarningBoxDestroy :" + processProjs);

			// assumption is that there are 2 default projects and one/both of
			// these have been removed.
			// it will rise the condition to add a new project
			processProjs = true;

			// this method has been called from code
			// because displayNextFrame has not been called on OK
			createCatSpecs();
		}
	}

	/**
	 * Returns null when no loadPLMCESAttributes value is configured for the PLM type in this
	 * domain.
	 */
	private HashMap getPLMSystemIdentifiers(PortalUID portalUID) {

		HashMap hmpPLM_CES = null;

		String value = SDMUtil.getAttributeMapForPLMType(_session, portalUID,
				"loadPLMCESAttributes", portalUID.getType(), _domainType);

		if (value != null) {
			hmpPLM_CES = SDMUtil.parsePlmCESAttribute(value, null, false);
		}

		return hmpPLM_CES;
	}

	/**
	 * Callback called when user click on next button<br>
	 * 
	 * @param iDialog
	 *            The notified dialog object
	 * @param iNotif
	 *            The notified notification
	 * @param iData
	 *            The notified data
	 */
	public void onOK(CATDialog iDialog, CATNotification iNotif, Object iData) {

		trace.traceText("in onOK");
		if (processFrame()) {
			// Next from the mapping frame skips LoadMapping (index 2) and goes straight to the
			// class-specific frame. LoadMapping is reached only through onLoadMapping.
			if (_currFrame == 1) {
				_currFrame++;
				showFrame("CustomPartClsSpec");
			} else if (_currFrame == 2) {
				// Next from LoadMapping marks the stored mapping as the one to submit. Previous
				// clears this flag again.
				_currFrame++;
				existingMappingSelected = true;
				showFrame("CustomPartClsSpec");
			} else
				showNext();
		}
	}

	public void displayNextFrame(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
		trace.traceText("displaynextFrame");
		trace.traceText("_currFRame::" + _currFrame);
		trace.traceText("_currFRame::" + _currFrame);
		// Runs on every OK click. The class-specific fields and project table are rebuilt only on
		// the last frame, and only while processProjs allows it.
		if (_currFrame == 3 && processProjs) {
			createCatSpecs();
		}
	}

	/**
	 * Callback called when user clicks the Cancel button<br>
	 * 
	 * @param iDialog
	 *            The notified dialog object
	 * @param iNotif
	 *            The notified notification
	 * @param iData
	 *            The notified data
	 */
	public void onCancel(CATDialog iDialog, CATNotification iNotif, Object iData) {
		unstack();
	}

	/**
	 * get the list of frames required.
	 * 
	 * @return the list of frames
	 */
	protected String[] getFrameNames() {
		return new String[] { "NCIItemProjAttr", "NCIMapping", "LoadMapping",
				"CustomPartClsSpec" };
	}

	/**
	 * get the wizard dialog box title
	 * 
	 * @return the wizard dialog box title
	 */
	protected String getDialogBoxTitle() {
		return _dialogBox.getNLS("Title", "CESCustomPartPromote");

	}

	/**
	 * Adds designated button names to the list.
	 */
	protected void internalSetDialogBoxButtons(int iFrameIndex) {
		final String strNext = _dialogBox.getNLS("nextBtnString",
				"CESCustomPartPromote");
		final String strSubmit = _dialogBox.getNLS("submitBtnString",
				"CESCustomPartPromote");
		final String strPrev = _dialogBox.getNLS("prevBtnString",
				"CESCustomPartPromote");

		trace.traceText("strNext::" + strNext);
		trace.traceText("strSubmit::" + strSubmit);
		trace.traceText("strPrev::" + strPrev);

		// Previous is disabled only on the first frame. On the two mapping frames Next is enabled
		// only for a bottom class. The last frame shows Submit.
		switch (iFrameIndex) {
		case 0: // "Define Attributes for NCI Item and NCI Project(s)"
			_dialogBox.setOKTitle(strNext);
			_dialogBox.setTitle(messageCatalog
					.get("CESCustomPartPromote", "Title"));
			_dialogBox.setAPPLYTitle(strPrev);
			_dialogBox.setAPPLYEnable(false);
			_dialogBox.setOKEnable(true);
			CESCustomPartPromoteFrm.setTitle(messageCatalog.get(
					"CESCustomPartPromote", "CESCustomPartPromoteFrm.Title1"));

			break;

		case 1: // Existing mapping | new mapping frame
			_dialogBox.setOKTitle(strNext);
			_dialogBox.setTitle(messageCatalog
					.get("CESCustomPartPromote", "Title"));
			_dialogBox.setAPPLYTitle(strPrev);
			_dialogBox.setAPPLYEnable(true);
			_dialogBox.setOKEnable(isBottomCls);
			CESCustomPartPromoteFrm.setTitle(messageCatalog.get(
					"CESCustomPartPromote", "CESCustomPartPromoteFrm.Title2"));

			break;
		case 2: // NCI Mapping - Existing Mapping info
			_dialogBox.setOKTitle(strNext);
			_dialogBox.setTitle(messageCatalog
					.get("CESCustomPartPromote", "Title"));
			_dialogBox.setAPPLYTitle(strPrev);
			_dialogBox.setAPPLYEnable(true);
			_dialogBox.setOKEnable(isBottomCls);
			// No frame title is set for this frame, so the title of the previous frame stays.
			break;
		case 3: // "Define Class Specific Properties"
			_dialogBox.setOKTitle(strSubmit);
			_dialogBox.setTitle(messageCatalog
					.get("CESCustomPartPromote", "Title"));
			_dialogBox.setAPPLYTitle(strPrev);
			_dialogBox.setAPPLYEnable(true);
			_dialogBox.setOKEnable(true);
			CESCustomPartPromoteFrm.setTitle(messageCatalog.get(
					"CESCustomPartPromote", "CESCustomPartPromoteFrm.Title3"));

			break;

		}

	}

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/* Tab 1 */
	public CATFrame frmItemProjAttr;
	public CATButton btnNext;
	public CATButton btnCancel;
	// Frame for item attributes
	public CATWebPartFrame webFrmItemAttr;
	public CATFrame frmItemAttr;
	// Table for Projects
	public CATWebPartFrame webFrmProjAttr;
	public CATFrame frmProjAttr;
	/* variables used in Tab 1. */
	// Vector for storing display labels
	private Vector itemAttr;
	private Vector projAttr;
	// Vector for storing values corresponding to the display labels
	private Vector itmAttrVal;
	private Vector projAttrVal;
	// Hashmap for storing the mapping between textfield names and alias
	private HashMap itmAttrDbnameMapping;
	private HashMap projAttrDbnameMapping;
	public CATFrame lftFrame;
	public CATFrame rightFrame;
	private String orgIndex = "";
	private String orgLabel = "";

	public CATDialogBox dlgCustomPartPromote;
	public CATDialogFrame dlgFrmCustomPartPromote;

	private String consumerOrgId = "";
	private String internalOrgId = "";
	public CATLabel lblItemId;
	public CATTextField txtItemId;
	public CATLabel lblOrg;
	public CATTextField txtOrg;
	public CATLabel lblPLMDomain;
	public CATComboBox lstPLMDomain;
	public CATFrame prjLftFrm;
	public CATFrame prjRtFrm;
	private String consumerOrgTextName = "";
	private String internalOrgTextName = "";
	private NCIResultModel result_model;
	private Hashtable _itemdetails;

	/**
	 * Filled by initFile from createItemAttr. drawProjTable reads ENABLE_EDIT_PROJECTS from it, so
	 * it stays empty until frame 0 has been created.
	 */
	Properties _fileProperty = new Properties();

	/**
	 * callback called when the organization selector popup is closed. Puts
	 * the selected company in the organization field.
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */
	public void getCompanyNameId(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
		// EVENTHANDLED is present only when a company was chosen. Otherwise the field and the
		// stored ids are left untouched.
		if (iDialog.getSession().getProperty("EVENTHANDLED") != null) {
			String companyName = (String) _session.getProperty("COMPANY_NAME");
			String companyId = (String) _session.getProperty("COMPANY_ID");
			String textName = "text" + orgIndex;
			setValueInField(textName, companyName);
			// Any link whose name contains CreatorOrg sets the creator organisation. Every other
			// link sets the consumer one.
			if (orgLabel.indexOf("CreatorOrg") != -1) {
				internalOrgTextName = textName;
				internalOrgId = companyId;
			} else {
				consumerOrgTextName = textName;
				consumerOrgId = companyId;
			}
		}
	}

	/**
	 * Looks for the field in the left frame first, then in the right one. If neither holds it, the
	 * value is dropped.
	 */
	public void setValueInField(String textName, String value) {
		CATTextField field = (CATTextField) lftFrame.getChild(textName);
		if (field == null) {
			CATTextField rightField = (CATTextField) rightFrame
					.getChild(textName);
			if (rightField != null) {
				rightField.setText(value);
			}
		} else {
			field.setText(value);
		}
	}

	/**
	 * callback on click of an organization link, opens the item selector
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */
	public void setOrgSelected(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
		String linkName = iDialog.getName();
		// Keeps only the digits of the link name. For example, link "CreatorOrg5" gives orgIndex
		// "5", which is the row of text field "text5" built by createItemAttr.
		orgIndex = linkName.replaceAll("[^0-9]", "");
		// The full name later decides in getCompanyNameId whether the creator or the consumer
		// organisation was picked.
		orgLabel = linkName;
		CompanyParameters params = new CompanyParameters("CDM_ORGANIZATION",
				"CEItemSelectorComponent", "CEItemSelectorComponent", "INT",
				"attachTP");
		// Parameters read by the ItemSelector document stacked below. Only a single selection is
		// allowed.
		_session.setVolatileProperty("PARAMS", params);
		_session.setProperty("SEL_TYPE", "Single");
		CATDocumentManager docManager = CATDocumentManager
				.getDocumentManager(iDialog);
		docManager.stack("ItemSelector", iDialog.getName());
		docManager.addCallback(docManager.getRemoveChildNotification(), this,
				"getCompanyNameId", null);
	}

	// loads NCI.properties, true if the file is missing or has been loaded
	private boolean initFile() {
		try {
			File file = CATUtilities.searchFile(_session.getEnv().getValue(
					"CATInstallPath", "/"), "/resources/sdm/NCI.properties");
			// A missing NCI.properties is not an error; all defaults then stay null.
			if (file == null) {
				return true;
			}
			// Loading adds to and overwrites keys already in _fileProperty, so repeated calls keep
			// the earlier keys.
			try (InputStream stream = new FileInputStream(file)) {
				_fileProperty.load(stream);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * callback on create for the Create Part Attributes frame
	 * 
	 * @param iDialog
	 *            - Create Part Attributes frame dialog
	 * @param iNotif
	 * @param iData
	 */
	public void createItemAttr(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
		trace.traceText("In createItemAttr");
		String defaultOrgName = "";
		String defaultOrgId = "";
		String isOrgEditable = "";
		String defaultConsumerOrgId = "";
		String defaultConsumerOrgName = "";
		if (initFile()) {
			defaultOrgName = _fileProperty
					.getProperty("DEFAULT_CREATOR_ORG_NAME");
			defaultOrgId = _fileProperty.getProperty("DEFAULT_CREATOR_ORG_ID");
			isOrgEditable = _fileProperty
					.getProperty("USER_PERMITTED_TO_OVERRIDE_DEFAULT_CREATOR_ORG");
			defaultConsumerOrgName = _fileProperty
					.getProperty("DEFAULT_CONSUMER_ORG_NAME");
			defaultConsumerOrgId = _fileProperty
					.getProperty("DEFAULT_CONSUMER_ORG_ID");
		}
		trace.traceText("defaultOrgName::" + defaultOrgName);
		trace.traceText("defaultOrgId::" + defaultOrgId);
		trace.traceText("isOrgEditable::" + isOrgEditable);
		trace.traceText("defaultConsumerOrgName::" + defaultConsumerOrgName);
		trace.traceText("defaultConsumerOrgId::" + defaultConsumerOrgId);

		boolean isNew = true;
		String itemId = null;
		String revision = null;
		String creatorOrg = null;
		String creatorName = null;
		String consumerOrgName = null;
		String prevConsumerOrgId = null;

		// Must run before attrDef is read below. It sets attrDef, plmIdentifiers, _plmNCIAbsObj
		// and _ownerProjectName.
		initialize();

		if (attrDef != null) {
			trace.traceText(" createItemAttr Attr Def is not null");
			try {
				HashMap hmParams = new HashMap();
				hmParams.put("CATSESSION_OBJ", this._session);
				PortalUID portalUID = (PortalUID) _session
						.getProperty("PortalUIDs");
				String sdmItem = (String) plmIdentifiers.get("SDM_PLM_ITEM_ID");
				itemId = (String) _plmNCIAbsObj.getObjectAttributeValue(
						portalUID, sdmItem, hmParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			trace.traceText("itemId :: " + itemId);
			// Looks up the SDM item with the highest revision for this PLM id. Null means the PLM
			// item was never promoted, so a new item at revision 1 is created.
			_itemdetails = new NCIClientServices()
					.getSDMItemwithHighestRevision(itemId);
			itemRevisionInfo = new LinkedHashSet();
			if (_itemdetails == null) {
				revision = "1";
				trace.traceText("This is a new PLM Item without any prior version");
				// NEW_PLM_ITEM drives onNextFrame1, which checks for a duplicate SDM item only for
				// new items.
				_session.setProperty("NEW_PLM_ITEM", "true");
			} else {
				revInfo = new CESItemRevisionInfo();
				_session.setProperty("NEW_PLM_ITEM", "false");
				_session.setProperty("olditemdetails", _itemdetails);
				isNew = false;
				itemId = (String) _itemdetails.get("itemId");
				revision = (String) _itemdetails.get("revision");
				creatorOrg = (String) _itemdetails.get("creatorOrg");
				creatorName = (String) _itemdetails.get("creatorName");
				consumerOrgName = (String) _itemdetails.get("consumerOrgName");
				prevConsumerOrgId = (String) _itemdetails.get("consumerOrgid");
				String consumerOrgObjid = (String) _itemdetails
						.get("consumerOrgObjid");
				String creatorOrgObjid = (String) _itemdetails
						.get("creatorOrgObjid");
				String itemToPLMItemObjid = (String) _itemdetails
						.get("itemToPLMItemObjid");
				String itemObjid = (String) _itemdetails.get("itemobjid");
				String itemToConOrgObjid = (String) _itemdetails
						.get("itemTOConOrgObjid");
				revInfo.setOld_itemid(itemId);
				revInfo.setOld_item_revision(revision);
				revInfo.setItemToPLMObjid(itemToPLMItemObjid);
				revInfo.setOld_itemObjid(itemObjid);
				revInfo.setCreatorOrgObjid(creatorOrgObjid);
				revInfo.setItemTOConOrgObjid(itemToConOrgObjid);
				revInfo.setConsumerOrgObjid(consumerOrgObjid);
				// Only a revision fills revInfo and itemRevisionInfo. extractItemAttr later adds
				// the new id and revision to the same object.
				itemRevisionInfo.add(revInfo);
				trace.traceText("This PLM Item has prior versions");
			}
		} else {
			trace.traceText(" createItemAttr Attr Def is  null");
		}
		trace.traceText("isNew::" + isNew);
		trace.traceText("Displaying item attributes :: createItemAttr");

		result_model = new NCIResultModel();
		result_model.initCatBrowser();
		Document itemAttrDoc = result_model.getInternalItemAttr();
		itemAttr = result_model.parseItemAttr(itemAttrDoc);

		String creatorOrgLabel = messageCatalog.get("SDMNCI",
				"CREATOR_ORG_NAME");
		String consumerOrgLabel = messageCatalog.get("SDMNCI",
				"CONSUMER_ORG_NAME");
		SDMAttribute creatorOrgAttr = new SDMAttribute("CDM_ORGANIZATION",
				creatorOrgLabel, null, null, "true");
		// The two organisation rows are appended after the parsed attributes, so they are always
		// the last two rows.
		itemAttr.add(creatorOrgAttr);
		SDMAttribute consumerOrgAttr = new SDMAttribute(
				"Consumer Organisation", consumerOrgLabel, null, null, "true");
		itemAttr.add(consumerOrgAttr);

		if (itemAttr != null) {
			itmAttrDbnameMapping = new HashMap();
			for (int i = 0; i < itemAttr.size(); i++) {
				SDMAttribute attr = (SDMAttribute) itemAttr.get(i);
				String label = attr.getLabel();
				String dbname = attr.getDBName();
				String isPrimaryKey = attr.getIsPrimaryKey();
				String value = null;
				if (!isNew) {
					// values of the previous revision
					if (dbname.equals("CDM_ITEM_ID")) {
						value = itemId;
					} else if (dbname.equals("CDM_ORGANIZATION")) {
						value = creatorName;
						// The creator organisation id, not its display name, is what gets
						// submitted.
						internalOrgId = creatorOrg;
					} else if (dbname.equals("CDM_REVISION")) {
						// The next revision is the stored one plus one, so "3" becomes "4". The
						// stored revision must be a decimal integer, otherwise parseInt throws.
						value = Integer.toString(Integer.parseInt(revision) + 1);
					} else if (dbname.equals("Consumer Organisation")) {
						value = consumerOrgName;
						consumerOrgId = prevConsumerOrgId;
					}
				} else if (dbname.equals("CDM_REVISION")) {
					value = "1";
				} else if (dbname.equals("CDM_ORGANIZATION")) {
					creatorName = defaultOrgName;
					creatorOrg = defaultOrgId;
					value = defaultOrgName;
					internalOrgId = defaultOrgId;
				} else if (dbname.equals("CDM_ITEM_ID")) {
					value = itemId;
				} else if (dbname.equals("Consumer Organisation")) {
					value = defaultConsumerOrgName;
					consumerOrgId = defaultConsumerOrgId;
				}

				// Field names are "text" plus the row index. The same name is the key in
				// itmAttrDbnameMapping and the digits carried by the organisation links.
				String textName = "text" + i;
				if (label != null && !label.equals("")) {
					CATLabel lab = new CATLabel(lftFrame, "label" + i);
					lab.setTitle(label);
					lab.setLevel(1);
					// GC columns are 0 for the label, 1 for the field and 2 for the selector link.
					// The row is the attribute's index.
					lftFrame.setConstraints(lab, new GC(0, i, 1, 1, 1, 4));

					CATTextField field = new CATTextField(lftFrame, textName);
					field.setWidth(50);
					if (!isNew) {
						if (value != null) {
							field.setText(value);
						}
						if (dbname.equals("CDM_ITEM_ID")
								|| dbname.equals("CDM_REVISION")
								|| dbname.equals("CDM_ORGANIZATION")) {
							// For a revision, the item id, revision and creator organisation are
							// fixed by the previous revision.
							field.setEnable(false);
						}
						if (dbname.equals("CDM_ORGANIZATION")) {
							internalOrgTextName = textName;
						} else if (dbname.equals("Consumer Organisation")) {
							consumerOrgTextName = textName;
						}
					} else if (dbname.equals("CDM_REVISION")) {
						field.setText(value);
						field.setEnable(false);
					} else if (dbname.equals("CDM_ORGANIZATION")) {
						if (value != null) {
							field.setText(value);
							field.setEnable(false);
							internalOrgTextName = textName;
						}
					} else if (dbname.equals("CDM_ITEM_ID")) {
						if (value != null) {
							field.setText(value);
						}
					} else if (dbname.equals("Consumer Organisation")) {
						consumerOrgTextName = textName;
						if (value != null) {
							field.setText(value);
						}
					}
					itmAttrDbnameMapping.put(textName, dbname);
					lftFrame.setConstraints(field, new GC(1, i, 1, 1, 1, 4));
					if (isPrimaryKey != null
							&& isPrimaryKey.equalsIgnoreCase("true")) {
						// A non-empty expected format marks the field as mandatory. The extract
						// methods reject it when it is empty.
						field.setExpectedFormat(".");
					}
					// link to select the creator organization
					if (!"false".equalsIgnoreCase(isOrgEditable)
							&& label.equals(creatorOrgLabel)) {
						// Reached unless the property is exactly "false" in any case, so a missing
						// property allows choosing the creator organisation.
						CATLink navigate = new CATLink(lftFrame, "CreatorOrg"
								+ i);
						lftFrame.setConstraints(navigate, new GC(2, i, 1, 1,
								1, 4));
						navigate.addCallback(navigate.getNavigateNotification(),
								this, "setOrgSelected", null);
						navigate.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
						navigate.setTooltip(messageCatalog.get(
								"CESCustomPartPromote", "orgSelectorTip"));
						// Organisation fields are read-only whenever a link exists. The shown name
						// and the stored id then change together, only through the selector.
						field.setEnable(false);
					}
					// link to select the consumer organization
					if (label.equals(consumerOrgLabel)) {
						CATLink navigate = new CATLink(lftFrame, "ConsumerOrg"
								+ i);
						lftFrame.setConstraints(navigate, new GC(2, i, 1, 1,
								1, 4));
						navigate.addCallback(navigate.getNavigateNotification(),
								this, "setOrgSelected", null);
						navigate.setImage("/icons/small/I_CMD_sdmreportstatistics.gif");
						navigate.setTooltip(messageCatalog.get(
								"CESCustomPartPromote", "orgSelectorTip"));
						field.setEnable(false);
					}
				}
			}
		}
	}

	/**
	 * reads the item attribute values from the item attributes frame
	 * 
	 * @return false if a mandatory value is missing
	 */
	public boolean extractItemAttr() {
		// Walks one level of child frames under frmItemAttr. Every text field found there must
		// have an entry in itmAttrDbnameMapping.
		Enumeration enumChildren = frmItemAttr.getChildren();
		itmAttrVal = new Vector();
		if (enumChildren != null) {
			while (enumChildren.hasMoreElements()) {
				Object child = enumChildren.nextElement();
				if (child != null && child instanceof CATFrame) {
					Enumeration frmChild = ((CATFrame) child).getChildren();
					if (frmChild != null) {
						while (frmChild.hasMoreElements()) {
							Object field = frmChild.nextElement();
							if (field != null && field instanceof CATTextField) {
								CATTextField tField = (CATTextField) field;
								String fieldName = tField.getName();
								if (fieldName != null && !fieldName.equals("")) {
									String dbname = (String) itmAttrDbnameMapping
											.get(fieldName);
									trace.traceText("dbname::" + dbname);
									String value = tField.getText();
									if (dbname.equals("CDM_ITEM_ID")) {
										// revInfo exists only for a revision of an existing item.
										if (revInfo != null) {
											revInfo.setNew_itemid(value);
										}
									} else if (dbname.equals("CDM_REVISION")
											&& revInfo != null) {
										revInfo.setNew_item_revision(value);
									}
									// organizations are stored by their id
									if (fieldName.equals(consumerOrgTextName)) {
										value = consumerOrgId;
										trace.traceText("consumerorgID::"
												+ consumerOrgId);
									} else if (fieldName
											.equals(internalOrgTextName)) {
										value = internalOrgId;
									}
									String regExp = tField.getExpectedFormat();
									// The mandatory check runs after the organisation
									// substitution, so it tests the id rather than the shown name.
									if (regExp != null && !regExp.equals("")
											&& value.equals("")) {
										String strMsg = messageCatalog
												.get("CESCustomPartPromote",
														"CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError");
										Message msg = new Message(strMsg, 4);
										LCAJDialogUtils.showStatusMessage(
												frmItemAttr, msg);
										return false;
									}
									trace.traceText("value::" + value);
									SDMNameValue item = new SDMNameValue(
											dbname, value);
									itmAttrVal.add(item);
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * reads the project attribute values from the project attributes frame
	 * 
	 * @return false if a mandatory value is missing
	 */
	public boolean extractProjAttr() {
		Enumeration enumChildren = frmProjAttr.getChildren();
		projAttrVal = new Vector();
		if (enumChildren != null) {
			while (enumChildren.hasMoreElements()) {
				Object child = enumChildren.nextElement();
				if (child != null && child instanceof CATFrame) {
					Enumeration frmChild = ((CATFrame) child).getChildren();
					if (frmChild != null) {
						while (frmChild.hasMoreElements()) {
							Object field = frmChild.nextElement();
							if (field != null && field instanceof CATTextField) {
								CATTextField tField = (CATTextField) field;
								String fieldName = tField.getName();
								// PLMObjType is display-only and has no db name in
								// projAttrDbnameMapping.
								if (fieldName != null && !fieldName.equals("")
										&& !fieldName.equals("PLMObjType")) {
									String dbname = (String) projAttrDbnameMapping
											.get(fieldName);
									String value = tField.getText();
									String regExp = tField.getExpectedFormat();
									if (regExp != null && !regExp.equals("")
											&& value.equals("")) {
										String strMsg = messageCatalog
												.get("CESCustomPartPromote",
														"CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError");
										Message msg = new Message(strMsg, 4);
										LCAJDialogUtils.showStatusMessage(
												frmItemProjAttr, msg);
										return false;
									}
									SDMNameValue item = new SDMNameValue(
											dbname, value);
									projAttrVal.add(item);
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * reads the dbnames of the project properties to display from
	 * SDMNCIProperties.xml
	 * 
	 * @return the dbnames, null if the file is not found
	 */
	public Vector getDisplayProperties() {
		// Stays null if the file is missing or cannot be parsed. A file with no attr elements
		// gives an empty list. In either case createProjAttr shows only the PLM type row.
		Vector displayProps = null;
		File file = CATUtilities.searchFile(_session.getEnv().getValue(
				"CATInstallPath", "/"), "/resources/sdm/SDMNCIProperties.xml");
		if (file != null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// External general and parameter entities are not resolved and entity references
				// are not expanded, so only the file's own content is parsed.
				factory.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				factory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
				factory.setExpandEntityReferences(false);
				Document document = factory.newDocumentBuilder().parse(file);
				if (document != null) {
					Element root_elem = document.getDocumentElement();
					if (root_elem != null) {
						NodeList attr_list = root_elem
								.getElementsByTagName("attr");
						if (attr_list != null) {
							int length = attr_list.getLength();
							displayProps = new Vector();
							for (int i = 0; i < length; i++) {
								Element elem = (Element) attr_list.item(i);
								if (elem != null) {
									displayProps.add(elem.getAttribute("dbname"));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return displayProps;
	}

	/**
	 * callback on create for the project attributes frame
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */
	public void createProjAttr(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
		Vector displayProperties = getDisplayProperties();
		String clsName = "SDM_ITEM_TO_PLM_ITEM";
		String form = "DETAIL";
		result_model = new NCIResultModel();
		result_model.initCatBrowser();
		projAttr = result_model.getClsProperties(clsName, form);
		if (projAttr != null) {
			projAttrDbnameMapping = new HashMap();
			PortalUID portalUID = null;
			// Row counter kept apart from i, so properties not listed in SDMNCIProperties.xml
			// leave no gaps. Text fields still carry the property index i in their names.
			int index = 0;
			try {
				HashMap hmParams = new HashMap();
				hmParams.put("CATSESSION_OBJ", this._session);
				portalUID = (PortalUID) _session.getProperty("PortalUIDs");
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < projAttr.size(); i++) {
				SDMAttribute attr = (SDMAttribute) projAttr.get(i);
				String label = attr.getLabel();
				String dbname = attr.getDBName();
				String isPrimaryKey = attr.getIsPrimaryKey();
				String value = "";
				if (displayProperties != null
						&& displayProperties.contains(dbname)) {
					String textName = "text" + i;
					// Maps the SDM property to its PLM attribute, whose value pre-fills the field.
					// plmIdentifiers must have been set by initialize.
					String plmDBName = (String) plmIdentifiers.get(dbname);
					try {
						HashMap hmParams = new HashMap();
						hmParams.put("CATSESSION_OBJ", this._session);
						value = (String) _plmNCIAbsObj.getObjectAttributeValue(
								portalUID, plmDBName, hmParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
					trace.traceText(" dbname :" + dbname);
					trace.traceText(" plmDBName :" + plmDBName);
					trace.traceText(" value :" + value);
					if (label != null && !label.equals("")) {
						CATLabel lab = new CATLabel(prjLftFrm, "label" + index);
						lab.setTitle(label);
						lab.setLevel(1);
						prjLftFrm.setConstraints(lab, new GC(0, index, 1, 1, 1,
								4));
						CATTextField field = new CATTextField(prjLftFrm,
								textName);
						projAttrDbnameMapping.put(textName, dbname);
						prjLftFrm.setConstraints(field, new GC(1, index, 1, 1,
								1, 4));
						field.setWidth(50);
						if (isPrimaryKey != null
								&& isPrimaryKey.equalsIgnoreCase("true")) {
							field.setExpectedFormat(".");
						}
						// Shows the current time as the last-modified date. A non-empty PLM value
						// below still replaces it.
						if (dbname.equals("SDM_DATE_LAST_MODIFIED")) {
							field.setText(Calendar.getInstance().getTime()
									.toString());
							field.setEnable(false);
						}
						// values coming from the PLM item are read only
						if (value != null && !value.equals("")) {
							field.setText(value);
							field.setEnable(false);
						}
						index++;
					}
					trace.traceText(" here index :" + index);
				}
			}
			trace.traceText(" index :" + index);

			// PLM object type
			String plmTypeLabel = messageCatalog.get("CESCustomPartPromote",
					"colPlmType");
			// The PLM type row always comes last, on the first free row, and is read-only.
			CATLabel lab = new CATLabel(prjLftFrm, "label" + index);
			lab.setTitle(plmTypeLabel);
			lab.setLevel(1);
			prjLftFrm.setConstraints(lab, new GC(0, index, 1, 1, 1, 4));
			CATTextField field = new CATTextField(prjLftFrm, "PLMObjType");
			prjLftFrm.setConstraints(field, new GC(1, index, 1, 1, 1, 4));
			field.setWidth(50);
			field.setText(portalUID.getType());
			field.setEnable(false);
		}
	}

	/**
	 * validates the first frame, checks that a new item does not exist
	 * already
	 * 
	 * @return true if the wizard can go on
	 */
	public boolean onNextFrame1() {
		// Evaluation stops early: project attributes are not read if an item attribute is missing.
		if (extractItemAttr() && extractProjAttr()) {
			// Only a new item is checked for an existing SDM item with the same id and creator
			// organisation. organization holds the id substituted in extractItemAttr.
			if ("true".equals(_session.getProperty("NEW_PLM_ITEM"))) {
				String itemId = null;
				String organization = null;
				for (int index = 0; index < itmAttrVal.size(); index++) {
					SDMNameValue obj = (SDMNameValue) itmAttrVal
							.elementAt(index);
					String alias = obj.getName();
					String value = obj.getValue();
					trace.traceText("alias --->" + alias + "  value  " + value);
					if (alias.equals("CDM_ITEM_ID")) {
						itemId = value;
					} else if (alias.equals("CDM_ORGANIZATION")) {
						organization = value;
					}
				}
				if (new NCIClientServices().checkitemStatus(itemId,
						organization)) {
					String strMsg = messageCatalog.get("SDMPromptMsg",
							"SDMPromptMsg.SDMItemEXITS");
					Message msg = new Message(strMsg, 4);
					LCAJDialogUtils.showStatusMessage(_mainFrame, msg);
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public void populatePLMDomain(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
	}

	public CATFrame frmNCIMapping;
	public CATWebPartFrame frmCategoryBrowser;
	public CATWebPartFrame frmCATPathEditor;
	public CATFrame frmCatBrowser;
	public CATFrame frmMapping;
	/* UIs */
	// Label with text - Second step map attributes
	public CATLabel lblPLMObjType;
	public CATLabel lblMappingName;
	public CATTextField txtMappingName;
	public CATWebPartFrame webfrmMapping;
	public CATComboBox lstObjType;
	public CATLabel lblEnoviaAttr;
	public CATComboBox lstEnoviaAttr;
	public CATLabel lblSDMAttr;
	public CATComboBox lstSDMAttr;
	public CATButton btnAdd;
	public CATButton btnLoadMapping;
	public CATButton btnRemove;
	public CATWebPartFrame frmTable;
	public CATTable tblMapping;

	public CATDialogBox dlgMapping;
	public CATDialogFrame dlgFrmMapping;

	/* Tab 2 */
	public CATWebPartFrame webfrmLoadMapping;
	public CATFrame frmloadMapping;

	public CATLabel lblMapName;
	public CATComboBox lstExistingMaps;

	public HashMap tblAttrMapping = null;
	public HashMap dispEnovAttrMap = new HashMap();
	public HashMap dispSDMAttrMap = new HashMap();

	// Mapping name of the map that is selected from existing
	// maps to be used in case , no new map is created
	public String mappingName;

	/* variables used in Tab 2 */

	// Map for storing unique dbnames and their alias
	public HashMap CESDbnameLabelMap = new HashMap();
	/**
	 * SDM db name to PLM internal name; this is the mapping submitted by OnSubmit. attrMapping
	 * below holds the same pairs keyed by SDM label.
	 */
	public HashMap AttrMappingWithDbnameAlias = new HashMap();
	// Map for storing enovia attr and corresponding sdm attr
	private HashMap attrMapping;
	// Vector storing values for enoviaattributes display listbox
	private Vector enovAttrLst;
	// Vector for storing values for categories display listbox
	private Vector SDMAttrLst;
	// Vector storing cat attributes
	private Vector clsProperties;

	// holds the value of object type selected by the user in Category browser
	// screen
	private String dbNameSelectedCls = "";
	private String dbLabelSelectedCls = "";
	// boolean value holds whether a given category is bottom cls or not
	private boolean isBottomCls = false;

	private String formName = "DETAIL";
	public ENOVNCIRowResult row_result = null;

	public CATPathEditor pathEditor;
	public NCIToolBarModel toolbar = null;

	// HashMap enovAliasAttrMapping will store enovia attr and corresponding
	// Object attribute name/alias
	public HashMap enovAliasAttrMapping = null;
	// HashMap enovAttrTypeMapping will store enovia attr and corresponding data
	// type
	public HashMap enovAttrTypeMapping = null;
	// HashMap sdmAttrTypeMapping will store SDM attr and corresponding data type
	public HashMap sdmAttrTypeMapping = null;
	// HashMap evvAttrMapping will store whether assiciated with EVV
	// property
	public HashMap evvAttrMapping = null;
	boolean isPathChanged = false;
	public HashMap attrMapForCategory = null;
	public CATTable tblExistMapping;
	// Set to true when an existing mapping is used
	public boolean existingMappingSelected = false;

	/* Tab 3 */
	public CATFrame frmClsSpec;
	public CATButton btnSubmit;
	public CATWebPartFrame frmProperties;
	public CATFrame frmCatSpecs;
	public CATDialogBox dlgClsSpec;
	public CATDialogFrame dlgFrmClsSpec;
	private HashMap enovSdmMapping;
	private Vector sdmAttr;
	// Hashmap for storing the mapping between field names and alias
	private HashMap catSpecAliasMapping;
	private Vector clsSpecs;
	// display value of the boolean combo boxes and actual value
	private HashMap lstBoxMapping;
	public CATFrame lftFrame1;
	public CATFrame rightFrame1;

	/**
	 * callback on click of Load mapping button on the Catalog Path Browser
	 * frame this is used to display the existing mapping for the category
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */

	public void onLoadMapping(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
		trace.traceText("on loadmapping");
		// Created once and reused for later loads.
		if (sync_model == null) {
			sync_model = new NCESyncModel();
		}

		// Loads the stored mappings of the currently selected class. On success the wizard moves
		// to LoadMapping and lists them; otherwise it stays and shows a status message.
		String string_response = sync_model.loadMappingDetails(dbNameSelectedCls);
		if (parseMapping(string_response)) {
			trace.traceText("attrMapForCategory::" + attrMapForCategory);
			_currFrame++;
			showFrame("LoadMapping");

			// populating the Mapping names in the list box
			populateMapList();
		} else {
			String strMsg = messageCatalog.get("NCIStatusMsg",
					"MappingDoesNotExist");
			Message msg = new Message(strMsg, 4);
			LCAJDialogUtils.showStatusMessage(frmNCIMapping, msg);
		}

	}

	/**
	 * callback on OnSelect for Load Mapping
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */
	public void onMappingSelect(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		trace.traceText("**onMappingSelect***");
		String mapName = lstExistingMaps.getSelection();
		trace.traceText("mapName::" + mapName);
		mappingName = mapName;
		displayMapping(mapName);

	}

	/**
	 * Reverse lookup that returns the first key whose value equals iValue, or null. When several
	 * keys share that value, HashMap order decides which one is returned.
	 */
	private Object getKey(Object iValue, HashMap hmap) {
		trace.traceText("*** in getKey*****");
		trace.traceText("hmap::" + hmap);
		trace.traceText("iValue::" + iValue);
		Object key = null;
		if (hmap != null) {
			Set keyset = hmap.keySet();

			if (keyset != null) {
				Iterator iterator = keyset.iterator();

				while (iterator.hasNext()) {
					key = iterator.next();

					if (((hmap.get(key)).equals(iValue))) {
						return key;
					}
				}
			}

		}
		return null;

	}

	/**
	 * method to display contents of existing mapping
	 * 
	 * @param mapName
	 */

	private void displayMapping(String mapName) {
		// Rebuilds the mapping state from a stored mapping whose entries go from SDM db name to
		// PLM internal name. Labels come from reverse lookups: CESDbnameLabelMap gives the SDM
		// label and enovAliasAttrMapping the PLM NLS name. attrMapping ends up keyed by SDM label
		// with the PLM internal name as value, the same shape addAttr builds, so createCatSpecs
		// can pre-fill from either.
		try {

			// Clear the table
			if (tblExistMapping != null) {
				row_result = null;
				row_result = new ENOVNCIRowResult();
				attrMapping = null;
				attrMapping = new HashMap();
				AttrMappingWithDbnameAlias = new HashMap();
				HashMap hmap = null;

				// An unknown mapping name yields an empty table.
				hmap = (HashMap) this.attrMapForCategory.get(mapName);
				String sdmAttr = null;
				String plmAttr = null;
				EnovMappingObject enovMap = null;
				String plmLabel = null;
				String sdmLabel = null;

				if (hmap != null) {

					Set keyset = hmap.keySet();
					if (keyset != null) {
						Iterator iterator = keyset.iterator();
						while (iterator.hasNext()) {
							sdmAttr = (String) iterator.next();
							plmAttr = (String) hmap.get(sdmAttr);

							trace.traceText("sdmAttr::" + sdmAttr);
							trace.traceText("plmAttr::" + plmAttr);

							AttrMappingWithDbnameAlias.put(sdmAttr, plmAttr);

							trace
									.traceText("****displaying all haspmaps****");
							trace.traceText("enovAliasAttrMapping::"
									+ enovAliasAttrMapping);
							trace.traceText("CESDbnameLabelMap::"
									+ CESDbnameLabelMap);

							sdmLabel = (String) getKey(sdmAttr, CESDbnameLabelMap);
							plmLabel = (String) getKey(plmAttr,
									enovAliasAttrMapping);

							trace.traceText("dispSdmAttr::" + sdmLabel);
							trace.traceText("dispPLMAttr::" + plmLabel);

							attrMapping.put(sdmLabel, plmAttr);

							enovMap = new EnovMappingObject();
							enovMap.setEnovAttrName(plmLabel);
							enovMap.setSdmAttrName(sdmLabel);

							row_result.addObject(enovMap);
						}

					}
				}
				SDMResultsTableModel model = new SDMResultsTableModel(
						tblExistMapping);
				model.setServerPaginationEnabled(false);
				model.init(getAttributeDefMappingTbl(), row_result);

				tblExistMapping.setKeyModel(model);
				// Set the selection mode to single
				tblExistMapping.setSelectionMode(1);

			}

		} catch (Exception e) {
			trace
					.traceText("Exception while creating toolbar");
			e.printStackTrace();
		}

	}

	/**
	 * populate the existingmappings list box with the mappings corresponding to
	 * the category selected.
	 */

	public void populateMapList() {

		trace.traceText("populateMapList");
		if (lstExistingMaps != null) {
			int count = 0;
			// count never advances. Each removal shifts the next item to index 0, so the loop ends
			// when the list is empty.
			while (count < lstExistingMaps.getItemCount()) {
				lstExistingMaps.removeItem(count);

			}
		}
		if (attrMapForCategory != null) {
			Set keys = this.attrMapForCategory.keySet();

			trace.traceText("keys::" + keys);

			Iterator iterator = keys.iterator();

			if (iterator != null) {
				// Entries appear in HashMap key order, not in the server's order.
				while (iterator.hasNext()) {
					String mapName = (String) iterator.next();
					trace.traceText("nm::" + mapName);
					lstExistingMaps.addItem(mapName);
				}
			}
			// Display the mapping for the first field only

			displayMapping(lstExistingMaps.getSelection());
			// The entry the list reports as selected after filling is both displayed above and
			// recorded as the mapping to submit.
			mappingName = lstExistingMaps.getSelection();
		}
	}

	/**
	 * parse the xml containing the mapping details and populates the
	 * hasmaps accordingly
	 * 
	 * @param the
	 *            string having mapping details for all categories
	 */

	public boolean parseMapping(String string_response) {
		try {

			// Expects a MAPPINGATTRIBUTES element whose mappingexists attribute is YES in any
			// case. Each child element is one mapping named by its name attribute, and its
			// children carry SDM and PLM attributes. Only the first MAPPINGATTRIBUTES element is
			// read. A parse failure, a missing attribute or any value other than YES returns
			// false. For a repeated mapping name or SDM attribute, the last one read is kept.
			Document document_to_parse = SDMWebServiceUtil
					.parseXml(string_response);
			Element root_elem = null;
			NodeList child_list = null; // child nodes under<ATTRIBUTES>

			if (document_to_parse == null) // if document is null
			{
				return false;
			}

			root_elem = document_to_parse.getDocumentElement();

			if (root_elem == null) // if root element is null
			{
				return (false);
			}

			child_list = root_elem.getElementsByTagName("MAPPINGATTRIBUTES");

			if (child_list == null) { // if no node is found
				return (false);
			}
			Element elem = null;
			String mappingStatus = null;
			String mapName = null;

			elem = (Element) child_list.item(0);

			if (elem == null) // if element is null
			{
				return (false);
			}
			mappingStatus = elem.getAttribute("mappingexists");

			if ((("").equals(mappingStatus))) // if attribute: mappingexists is
			// not found
			{
				return (false);
			} else if ((("YES").equalsIgnoreCase(mappingStatus))) // if attribute:
			// mappingexists
			// value is YES
			{
				child_list = elem.getChildNodes();

				// Replaced on every successful parse, so mappings of a previously selected class
				// are dropped.
				attrMapForCategory = new HashMap();
				if (child_list != null) {
					Element mapElem = null;
					NodeList attr_list = null; // child
					HashMap hm = null;

					for (int i = 0; i < child_list.getLength(); i++) {
						mapElem = (Element) child_list.item(i);

						if (mapElem != null) {
							mapName = mapElem.getAttribute("name");

							attr_list = mapElem.getChildNodes();
							hm = new HashMap();

							trace.traceText("mapName::" + mapName);
							if (attr_list != null) {
								String sdmAttr = null;
								String plmAttr = null;
								Element childElem = null;

								for (int j = 0; j < attr_list.getLength(); j++) {

									childElem = (Element) attr_list.item(j);

									sdmAttr = childElem.getAttribute("SDM");
									plmAttr = childElem.getAttribute("PLM");

									hm.put(sdmAttr, plmAttr);

									trace.traceText("sdmAttr::" + sdmAttr);
									trace.traceText("plmAttr::" + plmAttr);
								}
							}

							attrMapForCategory.put(mapName, hm);

						}
					}
				}

				trace
						.traceText("attrMapForCategory::" + attrMapForCategory);

				return true;
			} else {
				return false;
			}

		} catch (Exception e) {
			trace.traceText("exception in parseMapping");
			e.printStackTrace();

		}
		return false;

	}

	/**
	 * callback on create for the load mapping button to enable/disable
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */

	public void createLoadMapping(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		btnLoadMapping.setEnable(isBottomCls);
	}

	/**
	 * callback on change only in the case of pathEditor to handle on the path
	 * change condition
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */

	public void onPathChanged(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		isPathChanged = true;

		String selectedObjType = "";
		String keyPath[] = pathEditor.getKeyPath();
		if (keyPath != null) {
			// The last key of the path is the class just selected.
			selectedObjType = keyPath[(keyPath.length) - 1];

		}

		NCIResultModel clsModel = new NCIResultModel();
		SDMDBObject object = clsModel.getSelectedClsAttributes(selectedObjType);
		// If the key is not a known class, the previous class, its properties and its bottom-class
		// flag stay in effect.
		if (object != null) {
			dbNameSelectedCls = object.getDBName();
			dbLabelSelectedCls = object.getLabel();

			// Only a bottom class can be mapped. This flag drives the two lists, Add, Load mapping
			// and Next.
			isBottomCls = object.getIsBottomCls();

			this.clsProperties = clsModel.getClsProperties(dbNameSelectedCls,
					formName);

			// remove hazmat properties
			clsProperties = clsModel.removeHazmatProp(clsProperties);
			// building displaylabel - dbname map for category and the label
			buildSDMAttrLst();
		}
		populateList(SDMAttrLst, lstSDMAttr, isBottomCls);
		// Enable "Map Attribute" UI
		lstEnoviaAttr.setEnable(isBottomCls);
		lstSDMAttr.setEnable(isBottomCls);
		this.btnAdd.setEnable(this.isBottomCls);
		btnLoadMapping.setEnable(this.isBottomCls);
		this._dialogBox.setOKEnable(isBottomCls);
		// The mapping table is emptied for the new class.
		row_result = null;

		drawTbl();

	}

	// reset the mapping frame here while going Back

	public void resetMappingFrame() {

		// Reset results set for SDM table
		attrMapping = null;
		AttrMappingWithDbnameAlias = new HashMap();

		row_result = null;
		drawTbl();
		populateList(SDMAttrLst, lstSDMAttr, isBottomCls);
		populateList(enovAttrLst, lstEnoviaAttr, isBottomCls);
	}

	/**
	 * build the sdm cls vector containing the list of display labels for classs
	 * attributes, map to be used for getting the category attributes corresponding
	 * to the display labels
	 */

	public void buildSDMAttrLst() {
		String dispLabel = "";
		String dbname = "";
		String logicalType = "";
		String isEVV = "";

		if (SDMAttrLst != null) {
			SDMAttrLst.removeAllElements();
		}
		if (SDMAttrLst == null) {
			SDMAttrLst = new Vector();
		}

		if (clsProperties != null) {
			if (sdmAttrTypeMapping == null) {
				sdmAttrTypeMapping = new HashMap();
			}
			if (evvAttrMapping == null) {
				evvAttrMapping = new HashMap();
			}

			for (int count = 0; count < clsProperties.size(); count++) {
				SDMAttribute attr = (SDMAttribute) clsProperties.get(count);
				if (attr != null) {

					String label = attr.getLabel();

					// Put the entry in hashmap of displaylabel and dbname
					// this shall be used in API call
					dbname = attr.getDBName();
					// Label to db name. These maps are not cleared, so entries from earlier
					// classes stay and a repeated label overwrites the older one.
					CESDbnameLabelMap.put(label, dbname);

					logicalType = attr.getLoagicalType();
					isEVV = attr.getIsEVV();
					trace.traceText("isEVV::" + isEVV);
					evvAttrMapping.put(label, isEVV);

					// The display label is the label followed by a localized type name in
					// brackets. For example, label Weight of logical type Integer is stored with
					// type INTEGER, which is what checkType compares.
					if (logicalType.equalsIgnoreCase("Boolean")) {
						String dispType = messageCatalog.get(
								"CESMappingDataType", "BOOLEAN");
						// Construct display Label in format name[sdm data type]
						dispLabel = label + "[" + dispType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						sdmAttrTypeMapping.put(label, "BOOLEAN");
					} else if (logicalType.equalsIgnoreCase("String")) {
						String dispType = messageCatalog.get(
								"CESMappingDataType", "STRING");
						// Construct display Label in format name[sdm data type]
						dispLabel = label + "[" + dispType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						sdmAttrTypeMapping.put(label, "STRING");
					} else if (logicalType.equalsIgnoreCase("Integer")) {
						String dispType = messageCatalog.get(
								"CESMappingDataType", "INTEGER");
						// Construct display Label in format name[sdm data type]
						dispLabel = label + "[" + dispType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						sdmAttrTypeMapping.put(label, "INTEGER");
					} else if (logicalType.equalsIgnoreCase("TIMESTAMP")) {
						String dispType = messageCatalog.get(
								"CESMappingDataType", "DATE");
						// Construct display Label in format name[sdm data type]
						dispLabel = label + "[" + dispType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						sdmAttrTypeMapping.put(label, "DATE");
					} else if (logicalType.equalsIgnoreCase("CHARACTER")) {
						String dispType = messageCatalog.get(
								"CESMappingDataType", "CHARACTER");
						// Construct display Label in format name[sdm data type]
						dispLabel = label + "[" + dispType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						sdmAttrTypeMapping.put(label, "CHARACTER");
					} else if (logicalType.equalsIgnoreCase("Calendar date")) {
						String dispType = messageCatalog.get(
								"CESMappingDataType", "DATE");
						// Construct display Label in format name[sdm data type]
						dispLabel = label + "[" + dispType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						sdmAttrTypeMapping.put(label, "DATE");
					} else if (logicalType.equalsIgnoreCase("MONEY")) {
						String dispType = messageCatalog.get(
								"CESMappingDataType", "MONEY");
						// Construct display Label in format name[sdm data type]
						dispLabel = label + "[" + dispType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						sdmAttrTypeMapping.put(label, "MONEY");
					} else if (logicalType
							.equalsIgnoreCase("Floating point number")) {
						String dispType = messageCatalog.get(
								"CESMappingDataType", "FLOAT");
						// Construct display Label in format name[sdm data type]
						dispLabel = label + "[" + dispType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						sdmAttrTypeMapping.put(label, "FLOAT");
					} else if (logicalType.equalsIgnoreCase("Date and time")) {
						String dispType = messageCatalog.get(
								"CESMappingDataType", "DATE"); 
						// Construct display Label in format name[sdm data type]
						dispLabel = label + "[" + dispType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						sdmAttrTypeMapping.put(label, "DATE");
					} else if (logicalType.equalsIgnoreCase("URL String")) {
						String dispType = messageCatalog.get(
								"CESMappingDataType", "URL_STRING");
						// Construct display Label in format name[sdm data type]
						dispLabel = label + "[" + dispType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						// URL strings are displayed as such but stored as STRING for the type
						// check.
						sdmAttrTypeMapping.put(label, "STRING");
					} else {
						trace
								.traceText("in continue in buildSDmattrlist");
						trace.traceText("label:" + label);

						trace.traceText("dispType:" + logicalType);
						// Unknown logical types are shown and compared by their raw name.
						dispLabel = label + "[" + logicalType + "]";
						dispSDMAttrMap.put(dispLabel, label);
						sdmAttrTypeMapping.put(label, logicalType);
					}

					// if dbname is any of the these property, it is not part of
					// the display properties
					if (dbname.equals("CDM_NAME")
							|| dbname.equals("CDM_ORGANIZATION_CODE")
							|| dbname.equals("CDM_ID")) {
					} else {
						// Excluded properties are left out of the pick list only; the maps above
						// still hold them.
						SDMAttrLst.add(dispLabel);
					}
				}
			}
		}
	}

	/**
	 * to get the children of the category Browser
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */
	public void getChildren(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
	}

	/**
	 * callback on create for the category browser frame
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */

	public void createCatBrowser(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		pathEditor = new CATPathEditor(frmCatBrowser, "CategorySelector");
		SearchEditKeyPathTreeModel catModel = new SearchEditKeyPathTreeModel(
				pathEditor);
		pathEditor.setKeyPathModel(catModel);

		pathEditor.addCallback(pathEditor.getPathChangedNotification(), this,
				"onPathChanged", null);
		pathEditor.addCallback(pathEditor.getNewChildNotification(), this,
				"getChildren", null);

		pathEditor.setMode(3);

		frmCatBrowser.setConstraints(pathEditor, new GC(1, 1, 1, 1, 8, 8));

		// SetPreference
		String[] strPath = { "Supplemental Information" };
		// Starts on the Supplemental Information class with the bottom-class flag off, so the
		// mapping controls start disabled.
		pathEditor.setKeyPath(strPath);

		dbNameSelectedCls = "CDM_SUPPLEMENTAL_INFO";

		isBottomCls = false;

		NCIResultModel clsModel = new NCIResultModel();
		clsModel.initCatBrowser();

		if (formName == null || formName.equals("")) {
			formName = "DETAIL";
		}

		this.clsProperties = clsModel.getClsProperties(dbNameSelectedCls,
				formName);
		// Uses result_model, which createItemAttr or createProjAttr must already have created.
		this.clsProperties = result_model.removeHazmatProp(clsProperties);

		// building displaylabel - dbname map for category and the label
		buildSDMAttrLst();

	}

	public void createObjectType(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		lstObjType.addItem("Part");
	}

	// replaces the items of the combo box with the given values
	public void populateList(Vector values, CATComboBox comboBox,
			boolean status) {

		if (comboBox != null) {
			// Same clearing pattern as populateMapList: index 0 is removed until the box is empty.
			int count = 0;
			while (count < comboBox.getItemCount()) {
				comboBox.removeItem(count);

			}
		}

		String val = "";
		if (values != null) {
			for (int i = 0; i < values.size(); i++) {

				val = (String) values.get(i);

				comboBox.addItem(val);

			}
		}
	}

	/**
	 * callback on create for the Enovia Attribute dropdown
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */

	public void createEnoviaAttr(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
		// Rebuilt on each creation. It is filled only when attrDef is set, that is, when the PLM
		// item is not yet in SDM.
		enovAttrLst = new Vector();
		enovAliasAttrMapping = new HashMap();

		String attrName = "";
		String dispLabel = "";
		String dispType = "";

		if (attrDef != null) {

			// HashMap enovAttrTypeMapping to store Enovia attr and corresponding data type
			if (enovAttrTypeMapping == null) {
				enovAttrTypeMapping = new HashMap();
			}

			for (int i = 0; i < attrDef.getAttributesCount(); i++) {
				attrName = attrDef.getAttributeName(i).getNLSName(_session);

				// get the data type of the attribute
				int dataType = attrDef.getAttributeType(i);

				// Only types 3, 0, 1, 10 and 5 are offered, as BOOLEAN, STRING, INTEGER, DATE and
				// FLOAT. Any other type is skipped and cannot be mapped.
				if (dataType == 3) {
					// Get data type
					dispType = messageCatalog.get("CESMappingDataType",
							"BOOLEAN");

					// Construct display Label in format name[PLM data type]
					dispLabel = attrName + "[" + dispType + "]";
					dispEnovAttrMap.put(dispLabel, attrName);

					// Store Enovia attr and corresponding data type
					enovAttrTypeMapping.put(attrName, "BOOLEAN");
				} else if (dataType == 0) {

					// Get data type
					dispType = messageCatalog.get("CESMappingDataType",
							"STRING");

					// Construct display Label in format name[PLM data type]
					dispLabel = attrName + "[" + dispType + "]";
					dispEnovAttrMap.put(dispLabel, attrName);

					// Store Enovia attr and corresponding data type
					enovAttrTypeMapping.put(attrName, "STRING");
				} else if (dataType == 1) {

					// Get data type
					dispType = messageCatalog.get("CESMappingDataType",
							"INTEGER");

					// Construct display Label in format name[PLM data type]
					dispLabel = attrName + "[" + dispType + "]";
					dispEnovAttrMap.put(dispLabel, attrName);

					// Store Enovia attr and corresponding data type
					enovAttrTypeMapping.put(attrName, "INTEGER");
				} else if (dataType == 10) {

					// Get data type
					dispType = messageCatalog.get("CESMappingDataType", "DATE");

					// Construct display Label in format name[PLM data type]
					dispLabel = attrName + "[" + dispType + "]";
					dispEnovAttrMap.put(dispLabel, attrName);

					// Store Enovia attr and corresponding data type
					enovAttrTypeMapping.put(attrName, "DATE");
				} else if (dataType == 5) {

					// Get data type
					dispType = messageCatalog.get("CESMappingDataType", "FLOAT");

					// Construct display Label in format name[PLM data type]
					dispLabel = attrName + "[" + dispType + "]";
					dispEnovAttrMap.put(dispLabel, attrName);

					// Store Enovia attr and corresponding data type
					enovAttrTypeMapping.put(attrName, "FLOAT");
				} else {
					continue;
				}
				enovAttrLst.add(dispLabel);

				// NLS name to internal name. The internal name is what mappings store and what
				// getObjectAttributeValue reads.
				enovAliasAttrMapping.put(attrName, attrDef.getAttributeName(i)
						.getInternalName());
				trace.traceText(" createEnoviaAttr  "
						+ attrDef.getAttributeName(i).getInternalName());
			}
		} else {
			trace.traceText("createEnoviaAttr AttrDef is null");
		}
		lstEnoviaAttr.setEnable(isBottomCls);
		populateList(enovAttrLst, lstEnoviaAttr, isBottomCls);
	}

	/**
	 * validate the mapping before submit
	 * 
	 * @return true or false
	 */

	public boolean validateMapping() {

		mappingName = txtMappingName.getText();

		// A mapping name is demanded only once at least one pair exists. With no pairs the frame
		// passes, and OnSubmit sends "@" as the mapping name.
		boolean retVal = true;
		// Check whether the attributes mapping is available or not
		if ((attrMapping != null) && (attrMapping.size() > 0)) {
			if ((mappingName != null)) {
				if (!(("").equals(mappingName))) {

					boolean exists = false;

					result_model = new NCIResultModel();

					sync_model = new NCESyncModel();
					// validate category with mapping name
					exists = sync_model
							.validateCategoryWithMappingName(mappingName);

					// A name already used by another mapping is rejected.
					if (exists) {
						trace.traceText("DuplicateMappingNameError");
						String strMsg = messageCatalog.get(
								"CESCustomPartPromote",
								"DuplicateMappingNameError");
						Message msg = new Message(strMsg, 4);
						LCAJDialogUtils.showStatusMessage(frmNCIMapping, msg);
						retVal = false;
					} else {
						retVal = true;
					}
				} else {
					String strMsg = messageCatalog.get("CESCustomPartPromote",
							"MissingMappingNameError");
					Message msg = new Message(strMsg, 4);
					LCAJDialogUtils.showStatusMessage(frmNCIMapping, msg);
					retVal = false;
				}

			} else {
				String strMsg = messageCatalog.get("CESCustomPartPromote",
						"MissingMappingNameError");
				Message msg = new Message(strMsg, 4);
				LCAJDialogUtils.showStatusMessage(frmNCIMapping, msg);
				retVal = false;
			}
		}
		trace.traceText("*********printing attr mapping********");

		trace.traceText("AttrMappingWithDbnameAlias::"
				+ AttrMappingWithDbnameAlias);

		trace.traceText("mappingName::" + mappingName);

		return retVal;
	}

	/**
	 * callback on create for the category dropdown
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */
	public void createSDMAttr(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
		// Set values according to creation parameters
		lstSDMAttr.setEnable(isBottomCls);
		populateList(SDMAttrLst, lstSDMAttr, isBottomCls);
	}

	/**
	 * callback on onSelect for AddAttr
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */
	public void onAdd(CATDialog iDialog, CATNotification iNotif, Object iData) {

		// Check around the types of the PLM and CAD atributes
		if (checkType()) {
			addAttr();
		}

	}

	/**
	 * Resolves each selection from its display label: PLM display label to NLS name to internal
	 * name, and SDM display label to label to db name. If either side does not resolve, the
	 * selection is ignored.
	 */
	public void addAttr() {
		trace.traceText("in AddAttr()");
		// Get the selected display enovaAttr from list
		String dispEnovAttr = lstEnoviaAttr.getSelection();
		// Get correspond enovia attribute name
		String enovAttr = (String) dispEnovAttrMap.get(dispEnovAttr);
		// Get enovia object attribute corresponding to enovia attribute
		String enovId = (String) enovAliasAttrMapping.get(enovAttr);

		// Get the selected SDM attr
		String dispSdmAttr = lstSDMAttr.getSelection();

		String sdmAttr = (String) dispSDMAttrMap.get(dispSdmAttr);

		String sdmAttrDBName = (String) CESDbnameLabelMap.get(sdmAttr);

		trace.traceText("attrMapping::" + attrMapping);

		if (attrMapping == null) {
			attrMapping = new HashMap();
		}

		if ((enovAttr == null) || (sdmAttr == null)
				|| (("").equals(enovAttr)) || (("").equals(sdmAttr))) {

		} else {

			// attrMapping is keyed by SDM label and feeds createCatSpecs.
			// AttrMappingWithDbnameAlias is keyed by SDM db name and is the one submitted.
			this.attrMapping.put(sdmAttr, enovId);

			this.AttrMappingWithDbnameAlias.put(sdmAttrDBName, enovId);

			trace.traceText("sdmAttr::" + sdmAttr);

			trace.traceText("enovId::" + enovId);

			// Remove the selected sdm atribute from list

			this.SDMAttrLst.remove(dispSdmAttr);

			// Each SDM attribute can be mapped only once. The PLM attribute stays in its list, so
			// one PLM attribute can feed several SDM attributes.
			lstSDMAttr.removeItem(dispSdmAttr);

			int count = lstSDMAttr.getItemCount();

			EnovMappingObject enovMap = new EnovMappingObject();
			enovMap.setEnovAttrName(enovAttr);
			enovMap.setSdmAttrName(sdmAttr);

			if (row_result == null) {
				row_result = new ENOVNCIRowResult();
			}
			row_result.addObject(enovMap);
			// Add is disabled once every SDM attribute is mapped.
			if (count == 0) {
				btnAdd.setEnable(false);
			}
			// With a pair present, the mapping name becomes mandatory. removeAttr clears this when
			// the table becomes empty.
			txtMappingName.setExpectedFormat(".");
			drawTbl();

		}
	}

	/**
	 * Reverse lookup that ignores case. Returns an empty string when no key has that value.
	 */
	private String getDispLabel(String label, HashMap map) {
		String name = "";

		if (map != null && map.containsValue(label)) {
			Set keyset = map.keySet();
			if (keyset != null) {
				Iterator iterator = keyset.iterator();
				if (iterator != null) {
					while (iterator.hasNext()) {
						Object key = iterator.next();

						if (((String) map.get(key)).equalsIgnoreCase(label)) {
							name = (String) key;
							break;
						}
					}
				}

			}
		}
		return name;

	}

	public void removeAttr() {

		String[] selKeys = tblMapping.getSelectedKeys();
		PortalUID eleuid = null;
		EnovMappingObject enovMap = null;
		if (selKeys != null) {
			for (int i = 0; i < selKeys.length; i++) {

				// Each selected key carries a Row parameter, which is the index of the pair in
				// row_result.
				eleuid = PortalUID.getPortalUID(selKeys[i]);
				Hashtable table = eleuid.extractParameters();

				String rowNum = (String) table.get("Row");
				if (rowNum != null && !(("").equals(rowNum))
						&& row_result != null) {
					enovMap = (EnovMappingObject) row_result.getObject(Integer
							.parseInt(rowNum));
				} else {
					continue;
				}

				String enovAttr = enovMap.getEnovAttrName();
				String SdmAttr = enovMap.getSdmAttrName();
				String SDMAttrDBName = (String) this.CESDbnameLabelMap
						.get(SdmAttr);

				trace.traceText("enovAttr::" + enovAttr);
				trace.traceText("sdmAttr::" + SdmAttr);
				if (enovAttr != null && SdmAttr != null
						&& !(("").equals(enovAttr))
						&& !(("").equals(SdmAttr))) {
					// remove the selected attribute from the maps
					this.attrMapping.remove(SdmAttr);
					AttrMappingWithDbnameAlias.remove(SDMAttrDBName);
					this.enovAttrLst.add(enovAttr);

					// insert the attributes back in the sdm & Alias lst
					row_result.removeObject(Integer.parseInt(rowNum));
					// Get display label from the display sdm map containing the
					// display labels and actual sdm attribute

					String disp_sdmAttr = getDispLabel(SdmAttr, dispSDMAttrMap);

					lstSDMAttr.addItem(disp_sdmAttr);
					this.SDMAttrLst.add(disp_sdmAttr);

				}
			}
			if (row_result.getObjectsCount() == 0) {
				txtMappingName.setExpectedFormat(null);
			}
			// Re-enabled because the removed SDM attribute is back in the list.
			if (btnAdd.getEnable() == false) {
				this.btnAdd.setEnable(true);
			}
			drawTbl();
			tblMapping.setSelectedKeys(null);
		}
	}

	public void onRemove(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		removeAttr();
	}

	/**
	 * callback on create for the mapping table
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */
	public void createTbl(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		drawTbl();
	}

	public void drawTbl() {
		// Rebuilds the table model from row_result every time. getAttributeDefMappingTbl creates
		// row_result if it is null.
		try {

			// Create a List result set with attribute definition
			SDMResultsTableModel modelTable = new SDMResultsTableModel(
					tblMapping);
			modelTable.setServerPaginationEnabled(false);
			modelTable.init(getAttributeDefMappingTbl(), row_result);

			tblMapping.setKeyModel(modelTable);
			// Set the selection mode to single cell
			tblMapping.setSelectionMode(1);
			tblMapping.setMultipleSelection(true);

			toolbar = new NCIToolBarModel();
			tblMapping.setToolbar(toolbar);
			// Adde the callback on toolbar event

			tblMapping.addCallback(tblMapping.getToolbarNotification(), this,
					"OnToolBarClick", null);
		} catch (Exception e) {
			trace
					.traceText("Exception while creating toolbar");
			e.printStackTrace();
		}
	}

	/**
	 * callback on click of the mapping table toolbar
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */

	public void OnToolBarClick(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		// Matches the localized command text, so the toolbar must use the same catalog entry.
		if (((CATMenuNotification) iNotif).getCommand().equals(
				messageCatalog.get("CESCustomPartPromote", "removeBtnString"))) {
			removeAttr();
		}
	}

	/**
	 * Get the attribute definition required to display table attributes
	 * 
	 * @return
	 */

	public PPRAttributesDefinitionIF getAttributeDefMappingTbl() {
		PPRAttributesDefinition oAttributesDef = null;
		try {

			oAttributesDef = new PPRAttributesDefinition();
			PPRAttributeDefinition oAttributeDef = null;

			String colName1 = messageCatalog.get("CESCustomPartPromote",
					"colEnggAttr");
			String colName2 = messageCatalog.get("CESCustomPartPromote",
					"colSDMAttr");

			// create first column
			oAttributeDef = new PPRAttributeDefinition(
					new PPRNLSString(colName1), 0);
			oAttributesDef.add(oAttributeDef);
			// create second column
			oAttributeDef = new PPRAttributeDefinition(
					new PPRNLSString(colName2), 0);
			oAttributesDef.add(oAttributeDef);
			// set programmatic name
			if (tblAttrMapping == null) {
				tblAttrMapping = new HashMap();
			}

			// Column titles map to the row properties PLMAttribute and SDMAttribute, from which
			// row_result fills each cell.
			tblAttrMapping.put(colName1, "PLMAttribute");
			tblAttrMapping.put(colName2, "SDMAttribute");
			if (row_result == null) {
				row_result = new ENOVNCIRowResult();
			}

			row_result.setAttrMapping(tblAttrMapping);
			return oAttributesDef;
		} catch (Exception e) {
			trace.traceText("Exception while creating ppr attributes");
			e.printStackTrace();

		}
		return null;

	}

	/**
	 * callback on create for the Add button to enable/disable
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */

	public void createAdd(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		this.btnAdd.setEnable(this.isBottomCls);
	}

	/**
	 * callback on create for the Remove button.
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */
	public void createRemove(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
	}

	// check around the types of the PLM and CAD atributes
	public boolean checkType() {

		trace.traceText("in checkType");
		String dispEnovAttr = lstEnoviaAttr.getSelection();
		String dispSdmAttr = lstSDMAttr.getSelection();

		// Get the actual enovia attribute name corresponding to the display
		// label
		String enovAttr = (String) dispEnovAttrMap.get(dispEnovAttr);
		String sdmAttr = (String) dispSDMAttrMap.get(dispSdmAttr);
		String isEVVObj = null;

		// Get the associated EVV object from the evvAttrMapping hashmap
		isEVVObj = (String) evvAttrMapping.get(sdmAttr);
		trace.traceText("isEVV::" + isEVVObj);
		// SDM attributes that carry an EVV cannot be mapped at all.
		if (("true").equalsIgnoreCase(isEVVObj)) {
			// if associated with EVv, then display error msg to user
			String strMsg = messageCatalog.get("CESCustomPartPromote",
					"EVVExists");
			Message msg = new Message(strMsg, 4);
			LCAJDialogUtils.showStatusMessage(frmNCIMapping, msg);
			return false;
		} else {
			// Otherwise, check data types of enovia and sdm
			if ((enovAttr == null) || (sdmAttr == null)) {
				// An unresolved selection passes here, and addAttr then ignores it.
				return true;
			}

			else {

				String enovAttrType = (String) enovAttrTypeMapping
						.get(enovAttr);
				String sdmAttrType = (String) sdmAttrTypeMapping.get(sdmAttr);
				trace.traceText("in checktype");
				trace.traceText("enovAttr::" + enovAttr);
				trace.traceText("sdmAttr::" + sdmAttr);
				trace.traceText("enovAttrType::" + enovAttrType);
				trace.traceText("sdmAttrType::" + sdmAttrType);
				// Any PLM type may feed an SDM string. A message is shown, but the pair is still
				// added.
				if ((sdmAttrType.equalsIgnoreCase("STRING"))
						&& (!enovAttrType.equalsIgnoreCase("STRING"))) {
					String strMsg = messageCatalog.get("CESCustomPartPromote",
							"mapStringtoAnything");
					Message msg = new Message(strMsg, 1);
					LCAJDialogUtils.showStatusMessage(frmNCIMapping, msg);
					return true;
				} else if (sdmAttrType != null && enovAttrType != null
						&& !enovAttrType.equals(sdmAttrType)) {

					// Other differing types are rejected. Equal types, or a type unknown on either
					// side, pass.
					String strMsg = messageCatalog
							.get(
									"CESCustomPartPromote",
									"CESCustomPartPromoteFrm.Frame.NCIMapping.frmNCIMapping.frmCATPathEditor.MappingValidationError");
					Message msg = new Message(strMsg, 4);
					LCAJDialogUtils.showStatusMessage(frmNCIMapping, msg);
					return false;
				}

				else {
					return true;
				}
			}
		}
	}

	// Frame for Table
	public CATWebPartFrame projListWebPrtFrm = null;
	// Table for display
	public CATTable _tblPrj = null;
	private SDMPLMProfileToolbar projtoolbar = null;

	// Frame for class specific properties
	public CATFrame frmCustomPartClsSpec = null;

	String adapter = SDMPropertyManager.getString("SDMAdapter");

	/**
	 * Project names to submit. createCatSpecs seeds it with the owner project when it is empty.
	 */
	private ArrayList projList = new ArrayList();
	private SDMResultsTableModel _myModel = null;
	private PPRAttributesDefinition _def = null;
	public CATFrame frmCopyProp;
	public CATCheckBox isPropCopy;
	public CATLabel lblPropCopy;

	/**
	 * callback on create for the isproperty frame containing checkbox
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */

	public void createCopyPropCheck(CATDialog iDialog, CATNotification iNotif,
			Object iData) {
		trace.traceText("in createCopyPropCheck");

		trace.traceText("frmCopyProp::" + frmCopyProp);
		if (frmCopyProp != null) {
			trace.traceText("frame frmCopyProp is created");
			isPropCopy = new CATCheckBox(frmCopyProp, "chkbx");
			frmCopyProp.setConstraints(isPropCopy, new GC(0, 0, 1, 1, 1, 3));

			String strLabel = messageCatalog.get("CESCustomPartPromote",
					"CopyRelateInfo");
			isPropCopy.setTitle(strLabel);
		}

	}

	/**
	 * Removes the fields, labels and combo boxes built by an earlier createCatSpecs, so rebuilding
	 * can reuse the same names.
	 */
	public void clearFields() {
		trace.traceText("in clearFields");
		Enumeration enumChildren = lftFrame1.getChildren();

		if (enumChildren != null) {
			while (enumChildren.hasMoreElements()) {
				Object child = enumChildren.nextElement();
				if (child != null) {

					if (child instanceof CATTextField) {

						((CATTextField) child).requestDestruction();

						if (child != null) {
							((CATTextField) child).setVisibility(false);
						}
					}

					if (child instanceof CATLabel) {
						((CATLabel) child).requestDestruction();
						if (child != null) {
							((CATLabel) child).setVisibility(false);
						}
					}
					if (child instanceof CATComboBox) {
						((CATComboBox) child).requestDestruction();
						if (child != null) {
							((CATComboBox) child).setVisibility(false);
						}
					}

				}
			}
		}
	}

	public void callValidValues(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		PPRCriteria criteria = new PPRCriteria();

		// iData is the table attached to the link in createCatSpecs, holding the field path and
		// the property alias.
		Hashtable ht = (Hashtable) iData;
		String path = (String) ht.get("path");
		String alias = (String) ht.get("alias");
		// Session properties read by the QueryBuilder window: an empty criteria, the selected
		// class as query and owning class, and the property alias as the column.
		iDialog.getSession().setProperty("CURRENT_PPR_CRITERIA", criteria);
		iDialog.getSession().setProperty("selectedConfig", null);
		iDialog.getSession().setProperty("queryXDClass", dbNameSelectedCls);
		iDialog.getSession().setProperty("owningXDClass", dbNameSelectedCls);
		iDialog.getSession().setVolatileProperty("COLUMN_OBJ_ID", alias);
		iDialog.getSession().setVolatileProperty("DATA_TYPE", "String");
		iDialog.getSession().setProperty("FROM_EDIT", "true");

		CATSessionManager csm = CATSessionManager
				.getSessionManager(iDialog.getSession());
		CATDocumentManager docManager = csm.getCommandWindow("QueryBuilder");

		// Reuses an open QueryBuilder window, unstacking it first, instead of opening a second
		// one.
		if (docManager == null) {
			docManager = csm.newCommandWindow("QueryBuilder", true);
		} else {
			docManager.unstack();
		}

		docManager.activate("QueryBuilder", path);

	}

	/**
	 * Builds the class-specific fields of the last frame, pre-fills mapped values from the PLM
	 * item, then redraws the project table. Fields are named "text" plus the property index, but
	 * rows advance only for displayed properties. For example, with properties 0 CDM_ID and 1
	 * Weight, Weight gets field text1 on row 0.
	 */
	public void createCatSpecs() {
		clearFields();

		trace.traceText("**** in createCatSpecs *****");

		String strSubmit = _dialogBox.getNLS("submitBtnString",
				"CESCustomPartPromote");
		_dialogBox.setOKTitle(strSubmit);

		enovSdmMapping = attrMapping;

		trace.traceText("enovSdmMapping::" + enovSdmMapping);

		catSpecAliasMapping = new HashMap();
		sdmAttr = this.clsProperties;
		String dbname = "";
		int index = 0;

		if (this.sdmAttr != null) {

			for (int i = 0; i < this.sdmAttr.size(); i++) {

				SDMAttribute attr = (SDMAttribute) this.sdmAttr.get(i);

				String label = attr.getLabel();

				dbname = attr.getDBName();

				String alias = attr.getAlias();

				// Label to alias, submitted as aliastoDBlabelmapping.
				this.aliastoDBlabelmapping.put(label, alias);

				String isPrimaryKey = attr.getIsPrimaryKey();

				String isEVVObject = attr.getIsEVV();

				String textName = "text" + i;
				this.catSpecAliasMapping.put(textName, alias);

				String propertyType = attr.getLoagicalType();

				trace.traceText("displayLbl::" + label);
				trace.traceText("isEVV::" + isEVVObject);
				// system generated properties are not displayed
				if (dbname.equals("CDM_NAME") || dbname.equals("CDM_ORGANIZATION_CODE")
						|| dbname.equals("CDM_ID")) {
				} else {
					if (label != null && !label.equals("")) {

						CATLabel lab = new CATLabel(lftFrame1, "label"
								+ Integer.toString(i));

						lab.setTitle(label);
						lab.setLevel(1);
						lftFrame1.setConstraints(lab, new GC(0, index, 1, 1,
								1, 1));

						// create combo box for boolean type in
						// class specific properties
						if (propertyType.equalsIgnoreCase("BOOLEAN")) {
							// Put the entry for Boolean lst box
							if (lstBoxMapping == null) {
								lstBoxMapping = new HashMap();
							}

							// Booleans use a combo box. lstBoxMapping turns its localized text
							// back into YES, NO or None.
							CATComboBox comboBox = new CATComboBox(lftFrame1,
									textName);

							String strYes = messageCatalog.get("SDMNCI", "YES");
							String strNo = messageCatalog.get("SDMNCI", "NO");
							String strNone = messageCatalog.get("SDMNCI", "NONE");
							this.lstBoxMapping.put(strYes, "YES");
							this.lstBoxMapping.put(strNo, "NO");
							this.lstBoxMapping.put(strNone, "None");

							// A mandatory boolean offers no None and defaults to No. Others
							// default to None, which submits an empty value.
							if (isPrimaryKey != null
									&& isPrimaryKey.equalsIgnoreCase("true")) {
								comboBox.addItem(strYes);
								comboBox.addItem(strNo);
								comboBox.setSelection(strNo);
							} else {
								comboBox.addItem(strYes);
								comboBox.addItem(strNo);
								comboBox.addItem(strNone);
								comboBox.setSelection(strNone);
							}
							lftFrame1.setConstraints(comboBox, new GC(1, index, 1,
									1, 1, 1));

						} else {
							CATTextField field = new CATTextField(lftFrame1,
									textName);
							lftFrame1.setConstraints(field, new GC(1, index, 1,
									1, 1, 1));
							field.setWidth(50);

							// EVV attributes that are not RVV properties are
							// read only
							if (("true").equalsIgnoreCase(isEVVObject)
									&& isRVVProperty(dbname) == false) {
								// EVV properties are editable only when the server reports them as
								// RVV for this class.
								field.setEnable(false);
							}

							// Get the corresponding enovia attribute to sdm
							// attr
							if ((enovSdmMapping != null) && (attrDef != null)) {

								// if attribute is available in enovSdmMapping
								// hashmap then get the corresponding enovia attr
								// and populate in text field
								if (enovSdmMapping.containsKey(label)) {

									// Pre-fill needs a mapping for this label and a PLM attribute
									// definition. The value is read from the PLM item by the
									// mapped internal name.
									String enovAttr = (String) enovSdmMapping
											.get(label);
									trace.traceText("enovAttr::" + enovAttr);

									// Get value for the object attribute using
									// internal name , if AttrDef is not null
									HashMap hmParams = new HashMap();

									hmParams.put("CATSESSION_OBJ", this._session);

									PortalUID portalUID = (PortalUID) _session
											.getProperty("PortalUIDs");

									try {
										String value = (String) _plmNCIAbsObj
												.getObjectAttributeValue(portalUID,
														enovAttr, hmParams);

										trace.traceText("enovValue::" + value);
										field.setText(value);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

							}
							if (isPrimaryKey != null
									&& isPrimaryKey.equalsIgnoreCase("true")) {
								field.setExpectedFormat(".");
							}

							String linkName = "link" + Integer.toString(i);
							// Create link for displaying SDM valid values
							// for attributes like Unit
							CATLink navigate = new CATLink(lftFrame1, linkName);
							lftFrame1.setConstraints(navigate, new GC(2, index, 1,
									1, 1, 1));
							navigate.setImage("popup.gif");

							navigate.setTooltip(
									_session.getMessageCatalog().get(
											"SDMLink",
											"Link.ValidValuesToolTip"));

							String path = field.getPath();

							// Passed to callValidValues as iData.
							Hashtable ht = new Hashtable();
							ht.put("alias", alias);
							ht.put("path", path);
							navigate.addCallback(navigate
									.getNavigateNotification(), this,
									"callValidValues", ht);

						}
					}
	
					// Advances for every displayed property, including those with an empty label.
					index++;
				}
			}
		}

		// An empty project list starts with the owner project.
		if (this.projList != null && projList.size() == 0) {

			// add the Owner Project Name here
			this.projList.add(_ownerProjectName);
		}

		drawProjTable();
	}

	/**
	 * Makes one server call per property.
	 */
	private boolean isRVVProperty(String dbname) {

		trace.traceText("inside isRVVProperty: dbNameSelectedCls :"
				+ this.dbNameSelectedCls + "dbname : " + dbname);
		return (new NCIClientServices().isRVVProperty(dbNameSelectedCls,
				dbname));
	}

	public void drawProjTable() {
		trace.traceText("in  drawProjTable");
		CATFrame frm = null;

		// remove the previous project frame

		Enumeration children = this.frmCustomPartClsSpec.getChildren();
		// Destroys the previous project frame before building a new one named frm.
		while ((null != children) && children.hasMoreElements()) {
			Object obj = children.nextElement();

			if (obj instanceof CATFrame
					&& ((CATFrame) obj).getName().equals("frm")) {

				((CATFrame) obj).requestDestruction();
			}

		}

		trace.traceText("frmCustomPartClsSpec :"
				+ this.frmCustomPartClsSpec);

		frm = new CATFrame(frmCustomPartClsSpec, "frm");
		frmCustomPartClsSpec.setConstraints(frm, new GC(0, 1, 1, 1, 1, 0));

		// remove all the children from the Frame
		LCAJDialogUtils.removeAllKids(frm);

		this.projListWebPrtFrm = new CATWebPartFrame(frm, "projListWebPrtFrm");
		CATMessageCatalog messageCat = projListWebPrtFrm.getSession()
				.getMessageCatalog();
		projListWebPrtFrm.setTitle(messageCat.get("ProjectSelector",
				"msgPlmEditWebPrtFrm.Title"));

		frm.setConstraints(projListWebPrtFrm, new GC(0, 0, 1, 1, 1, 0));

		CATFrame tabFrm = new CATFrame(projListWebPrtFrm, "projFrm");

		_tblPrj = new CATTable(tabFrm, "tblPrj");
		tabFrm.setConstraints(_tblPrj, new GC(0, 0, 1, 1, 4, 1));

		_myModel = new SDMResultsTableModel(_tblPrj);

		_def = new PPRAttributesDefinition();
		PPRAttributeDefinition definition = new PPRAttributeDefinition(
				new PPRNLSString("Projects"), 0);
		_def.add(definition);

		try {

			java.util.ArrayList descs = new java.util.ArrayList();

			trace.traceText("**************in drawProjTable projList.size() "
					+ projList.size());

			// The toolbar depends on the list. An empty list shows Add only. A list holding only
			// the owner project shows Remove only when ENABLE_EDIT_PROJECTS is YES (default NO),
			// and otherwise no toolbar is built here. Any other list shows Add and Remove.
			if (projList.size() == 0) {

				descs.add(new PPRNLSString("Add", messageCat.get(
						"EditCompanyDetails", "toolbar.Add")));
				projtoolbar = new SDMPLMProfileToolbar(
						descs, CATSession.getCurrentSession());

				trace
						.traceText("**************After adding ADD ");

			} else if (projList.size() == 1
					&& (projList.get(0)).toString().equalsIgnoreCase(
							_ownerProjectName)) {

				String enableEditingProject = "NO";
				String value = this._fileProperty.getProperty(
						"ENABLE_EDIT_PROJECTS");
				if (value != null) {
					enableEditingProject = value;
				}
				// enable the edition (remove) is configured only
				if (enableEditingProject.equalsIgnoreCase("YES")) {
					descs.add(new PPRNLSString("Remove", messageCat.get(
							"EditCompanyDetails", "toolbar.Remove")));
					projtoolbar = new SDMPLMProfileToolbar(
							descs, CATSession.getCurrentSession());
				}
			} else {

				descs.add(new PPRNLSString("Add", messageCat.get(
						"EditCompanyDetails", "toolbar.Add")));
				descs.add(new PPRNLSString("Remove", messageCat.get(
						"EditCompanyDetails", "toolbar.Remove")));
				projtoolbar = new SDMPLMProfileToolbar(
						descs, CATSession.getCurrentSession());

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		SDMPLMProfileRowResult result = new SDMPLMProfileRowResult(
				this.projList);

		_myModel.init(_def, result);
		_tblPrj.setKeyModel(_myModel);

		_tblPrj.setSelectionMode(1);

		_tblPrj.setToolbar(projtoolbar);

		// add callback to handle ADD/remove
		_tblPrj.addCallback(_tblPrj.getToolbarNotification(), this,
				"onProjToolBarClick", null);

	}

	/**
	 * To execute the action associated to toolbar button
	 * 
	 * @param iDialog
	 * @param iNotif
	 * @param iData
	 */
	public void onProjToolBarClick(CATDialog iDialog,
			CATNotification iNotif, Object iData) {
		trace.traceText(" in onProjToolBarClick  notfication");
		String cmdDesc = (((CATMenuNotification) iNotif).getCommand());
		trace.traceText("onToolBarClick desc : " + cmdDesc);

		CATMessageCatalog messageCat = projListWebPrtFrm.getSession()
				.getMessageCatalog();

		// Commands are matched by their localized toolbar text.
		if (cmdDesc.equals(messageCat.get("EditCompanyDetails", "toolbar.Add"))) {
			callProjSelector(iDialog);
		} else if (cmdDesc.equals(messageCat.get("EditCompanyDetails",
				"toolbar.Remove"))) {
			trace.traceText("toolbar click notification::" + cmdDesc);
			try {
				String[] keys = _tblPrj.getSelectedKeys();
				if (keys != null) {

					for (int i = 0; i < keys.length; i++) {
						PortalUID uid = PortalUID.getPortalUID(keys[i]);

						Hashtable table = uid.extractParameters();

						Iterator iter = table.entrySet().iterator();
						int count = 1;
						while (iter.hasNext()) {
							Object obj = iter.next();
							trace.traceText(" " + count + ") "
									+ table.get(obj));
							count++;
						}

						// Row keys must carry the project name in a Project parameter.
						String projName = (String) table.get("Project");

						// Remove project name from projList
						this.projList.remove(projName);
					}

					drawProjTable();
				}
			} catch (Exception e) {
				e.printStackTrace();
				trace.traceText(
						"The onProjToolBarClick errror :" + e);
			}
		}
	}

	public void callProjSelector(CATDialog iDialog) {
		CATSession session = iDialog.getSession();

		CATDocumentManager docManager = CATDocumentManager
				.getDocumentManager(iDialog);
		// Make this control stand alone through session property
		session.setVolatileProperty("IS_STAND_ALONE", "true");

		// onPopUpDestroy runs when the selector closes and reads the choice from the ProjectList
		// volatile property.
		docManager.stack("ProjectSelector", iDialog.getName())
				.addCallback(docManager.getDestroyNotification(), this,
						"onPopUpDestroy", null);
	}

	/**
	 * callback of ProjectSelector popup
	 */

	public void onPopUpDestroy(CATDialog iDialog, CATNotification iNotif,
			Object iData) {

		trace.traceText("*************In popup destroy");

		ArrayList selectedProjs = (ArrayList) iDialog.getSession()
				.getVolatileProperty("ProjectList");

		if (selectedProjs != null) {

			// if only the owner project is selected, it replaces the list
			if (selectedProjs.size() == 1
					&& ((String) selectedProjs.get(0))
							.equalsIgnoreCase(_ownerProjectName)) {
				// projList then becomes the same list object that the selector stored in the
				// session.
				projList = selectedProjs;
			} else {
				for (int i = 0; i < selectedProjs.size(); i++) {

					String name = (String) selectedProjs.get(i);
					trace
							.traceText(" in getProjectList ; value :"
									+ name);
					// contains compares case-sensitively, so names that differ only in case are
					// both kept.
					if (!(projList.contains(name))) {
						// only if not already present then add in the list
						projList.add(name);
					}
				}
			}

			drawProjTable();

		}

	}

	/**
	 * Collects everything entered in the wizard into a CESBulkNCIModel, syncs it to SDM, closes
	 * the wizard and, when enabled, starts the item workflow. Does nothing if a mandatory
	 * class-specific value is missing.
	 */
	public void OnSubmit() {

		// get the retaion flag

		if (this.isPropCopy != null) {
			this.copyrelatedinfo = this.isPropCopy.getState();
		}

		trace.traceText(
				"copyrelatedinfo::" + this.copyrelatedinfo);

		if (extractCatAttr()) {

			trace.traceText(" In onSubmit :" + projList);
			// append the projects selected in one string separated by "|"

			String projectName = "";

			// Projects are joined with "|", so [A, B] gives "A|B" and a single project gives just
			// its name.
			for (int i = 0; i < projList.size(); i++) {
				String projTmp = "";
				projTmp = (String) projList.get(i);

				projectName = projectName + projTmp;

				if (i != (projList.size() - 1)) {
					projectName = projectName + "|";
				}
			}

			trace.traceText("projectName --> " + projectName);

			NCIResultModel classInfo = new NCIResultModel();
			// Get the values of item attributes from Tab1
			Vector intItemDetails = itmAttrVal;
			String itemId = "";
			String organization = "";
			String revision = "";

			// Get the item id

			for (int index = 0; index < intItemDetails.size(); index++) {
				SDMNameValue obj = (SDMNameValue) intItemDetails
						.elementAt(index);
				String alias = obj.getName();
				String value = obj.getValue();
				if (alias.equals("CDM_ITEM_ID")) {
					itemId = value;
				} else if (alias.equals("CDM_ORGANIZATION")) {
					organization = value;
				} else if (alias.equals("CDM_REVISION")) {
					revision = value;

				}
			}

			// The workflow starts only when system property CES_EPM_PLUGINS is true in any case.
			// The default is false.
			String projState = "false";

			Properties properties = System.getProperties();
			if (properties != null) {
				String cesEnv = properties.getProperty("CES_EPM_PLUGINS");

				if (cesEnv != null)
					projState = cesEnv;
			}

			String domainName = "";

			PortalUID boPortalUID = null;
			try {

				CESPLMAdapterIF plmObj = PLMAbstractionFactory
						.getPLMPartImpl(this._session, _domainType);

				HashMap hmParams = new HashMap();

				hmParams.put("CATSESSION_OBJ", _session);

				String serverName = plmObj.getPLMServerName(hmParams);

				// The domain name has the form server:port, so server plm and port 1200 give
				// "plm:1200".
				domainName = serverName + ":"
						+ plmObj.getPLMServerPort(hmParams);

				trace.traceText("domainName --> " + domainName);

				boPortalUID = (PortalUID) _session.getProperty("PortalUIDs");

				trace.traceText(" OnSubmit : ownerProjectName "
						+ this._ownerProjectName);

			} catch (Exception e) {

				e.printStackTrace();
				// If the PLM adapter cannot be reached, the submit stops with a status message and
				// the wizard stays open.
				LCAJDialogUtils.showStatusMessage(frmClsSpec, new Message(e.toString(), 4));
				return;
			}

			// create a new instance of CES BulkNCI Model ,

			CESBulkNCIModel bulkmodel = new CESBulkNCIModel();
			bulkmodel.setWORKFLOW_START_STATUS(projState);

			Vector intItemAttr = new Vector(1);

			HashMap hmCESDB_oldItemDetails = new HashMap();

			HashMap hmCESDB_IMSObjectWithValue = new HashMap();

			HashMap itemandVersion = new HashMap();

			Vector itemDetails;
			itemDetails = this.itmAttrVal;

			for (int index = 0; index < itemDetails.size(); index++) {
				SDMNameValue obj = (SDMNameValue) itemDetails.elementAt(index);
				String alias = obj.getName();
				String value = obj.getValue();

				// Organisation values are ids here. Their object ids are added under separate
				// keys, and the id itself is still stored under its alias below.
				if (alias.equals("CDM_ORGANIZATION")) {
					String orgObjId = classInfo.getOrgobjId(value);
					hmCESDB_IMSObjectWithValue.put("CDM_ORGANIZATION_OBJ_ID",
							orgObjId);
				} else if (alias.equals("Consumer Organisation")) {
					String orgObjId = classInfo.getOrgobjId(value);
					hmCESDB_IMSObjectWithValue.put("Consumer Organisation Objid",
							orgObjId);
				} else if (alias.equals("CDM_ITEM_ID")) {
					itemandVersion.put(alias, value);
					hmCESDB_oldItemDetails.put(alias, value);
				}

				hmCESDB_IMSObjectWithValue.put(alias, value);
			}
			intItemAttr.add(hmCESDB_IMSObjectWithValue);
			bulkmodel.setIntItemAttr(intItemAttr);
			bulkmodel.setdbNameSelectedCls(this.dbNameSelectedCls);
			bulkmodel.setdbLabelSelectedCls(this.dbLabelSelectedCls);

			// With no mapping pairs, "@" is sent as the mapping name.
			if (this.AttrMappingWithDbnameAlias.size() == 0) {
				this.mappingName = "@";
			}

			bulkmodel.set_mappingName(this.mappingName);

			bulkmodel.set_AttrMappingWithDbnameAlias(
					this.AttrMappingWithDbnameAlias);
			bulkmodel.setdomainName(domainName);
			bulkmodel.set_domainType(_domainType);
			bulkmodel.GetPFDocumentObject();

			Vector projectInfo;

			Vector oldprojectDetails = new Vector(1);
			projectInfo = this.projAttrVal;

			// Project details always mark the item as the current revision and carry the owner
			// project.
			hmCESDB_oldItemDetails.put("IsCurrentRevision", "YES");
			for (int j = 0; j < projectInfo.size(); j++) {
				SDMNameValue obj = (SDMNameValue) projectInfo.elementAt(j);
				String alias = obj.getName();
				String value = obj.getValue();
				hmCESDB_oldItemDetails.put(alias, value);
			}
			hmCESDB_oldItemDetails.put("OWNER_PROJECT_NAME",
					_ownerProjectName);
			oldprojectDetails.add(hmCESDB_oldItemDetails);

			// project Details of the object

			bulkmodel.setprojAttr(oldprojectDetails);

			// interface part selected
			PortalUID[] interfaceuids = new PortalUID[1];
			interfaceuids[0] = boPortalUID;

			bulkmodel.setplmObjects(interfaceuids);
			// add the class specific properties in vector

			Vector hmClsSpecificProperties = new Vector(1);

			// This is the same map as itemandVersion, so the class-specific properties always
			// include CDM_ITEM_ID.
			HashMap hmClsSpecificProperty = itemandVersion;

			for (int c = 0; c < clsSpecs.size(); c++) {
				SDMNameValue obj = (SDMNameValue) clsSpecs.elementAt(c);
				String alias = obj.getName();
				String value = obj.getValue();
				hmClsSpecificProperty.put(alias, value);
			}

			hmClsSpecificProperties.add(hmClsSpecificProperty);
			bulkmodel.setclsSpecs(hmClsSpecificProperties);

			// set the instance of aliastoDBlabelmapping

			bulkmodel.setaliastoDBlabelmapping(this.aliastoDBlabelmapping);

			// set the existingMappingSelected flag
			bulkmodel.setExistingMappingSelected(
					this.existingMappingSelected);
			bulkmodel.set_itemRevisionInfo(this.itemRevisionInfo);

			bulkmodel
					.setProjectsForAllItems(projectName);

			String xml = bulkmodel.toXML();

			trace.traceText("==========================");
			trace.traceText(xml);
			trace.traceText("==========================");

			boolean result = bulkmodel.syncNCIsToCES(xml, this.frmClsSpec,
					this.copyrelatedinfo);

			CATDocumentManager cycleDocument = CATDocumentManager
					.getDocumentManager(this._iDialog);
			// The wizard is unstacked after the sync whether or not the sync succeeded.
			cycleDocument.unstack();

			// STATE must be set in the session whenever the workflow is started.
			if (projState.equalsIgnoreCase("true") && result) {

				String itemObjid = "";

				itemObjid = classInfo.getItemObjIdForPortalUID(itemId, "I",
						organization, revision, _session.getProperty("STATE")
								.toString());

				CESWorkflowAdapter workflowAdapter = new CESWorkflowAdapter();

				trace.traceText("invoking the adapter class for workflow");
				workflowAdapter.invokeWorkflow(itemObjid, 1);

			}

		}
	}

	/**
	 * Reads the class-specific values from the frames under frmCatSpecs into clsSpecs as
	 * alias/value pairs. Returns false when a mandatory text field is empty.
	 */
	private boolean extractCatAttr() {

		Enumeration enumChildren = frmCatSpecs.getChildren();
		// Vector for storing values of display labels
		clsSpecs = new Vector();
		String alias = null;
		if (enumChildren != null) {
			while (enumChildren.hasMoreElements()) {
				Object child = enumChildren.nextElement();
				String value = null;
				if (child != null && child instanceof CATFrame) {

					Enumeration frmChild = ((CATFrame) child).getChildren();

					if (frmChild != null) {
						while (frmChild.hasMoreElements()) {
							Object field = frmChild.nextElement();
							if (field != null) {
								value = null;
								if (field instanceof CATTextField) {
									CATTextField tField = (CATTextField) field;
									String typeFieldName = tField.getName();

									if (typeFieldName == null
											|| typeFieldName.equals("")) {
										continue;
									}
									value = null;
									alias = (String) catSpecAliasMapping
											.get(typeFieldName);
									value = tField.getText();

									trace.traceText("value::" + value);

									// value contains quotes like "NEW", remove
									// them
									if (!(("").equals(value))) {
										// Strips one double quote from each end, so "NEW" in
										// quotes gives NEW. A lone quote becomes empty, and the
										// length check then skips the second strip.
										if (value.charAt(0) == '\"') {
											value = value.substring(1);
										}
										trace
												.traceText("value::" + value);
										if (value.length() > 0 && value
												.charAt(value.length() - 1) == '\"') {
											value = value.substring(0, value
													.length() - 1);
										}
										trace
												.traceText("value::" + value);
									}
									String regExp = tField.getExpectedFormat();
									if (regExp != null
											&& !(("").equals(regExp))) {
										if (value.equals("")) {
											String strMsg = messageCatalog
													.get(
															"CESCustomPartPromote",
															"CESCustomPartPromoteFrm.Frame.NCIItemProjAttr.frmItemProjAttr.webFrmProjAttr.ValidationError");

											Message msg = new Message(strMsg, 4);
											LCAJDialogUtils.showStatusMessage(
													frmClsSpec, msg);
											return false;
										}
									}

									SDMNameValue item = new SDMNameValue(alias,
											value);

									clsSpecs.add(item);
								}
								if (field instanceof CATComboBox) {
									value = null;
									CATComboBox ctlField = (CATComboBox) field;
									String comboFieldName = ctlField.getName();

									if (comboFieldName == null
											|| comboFieldName.equals("")) {
										continue;
									}

									// Get the corresponding alias properties
									alias = (String) catSpecAliasMapping
											.get(comboFieldName);

									// The localized combo text is turned back into YES or NO. None
									// is sent as an empty value.
									String selection = ctlField.getSelection();

									// Replace the display value with actual
									// values
									value = (String) lstBoxMapping
											.get(selection);

									if (value.equals("None")) {
										value = "";
									}
									SDMNameValue item = new SDMNameValue(alias,
											value);

									clsSpecs.add(item);

									value = null;
								}

							}
						}

					}
				}
			}
		}
		return true;
	}

}
