/*
 * Dialog that promotes a part to one or more projects through the SDM web service.
 * displayValidValues fills session properties and opens a QueryBuilder window so the user can pick
 * projects into txtProject; onNext splits that text on "|", sends a promotePartToProject command
 * with the session's "II" value, may start a workflow, then closes the dialog. sdmservices and
 * sdmSessionToken are set only by the no-argument constructor, and onNext calls through both.
 * setTitle and createValidValuesPopUp only set captions, images and tooltips from the message
 * catalog.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjdialog.CATWebPartFrame;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;
import com.lanvebex.sdmwebservices.ISDMWebServices;
import com.lanvebex.sdmwebservices.types.Parameter;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIUtils;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;

public class NCIPartToProjAttr extends CATUserDialog
{

    public CATFrame frmItemProjAttr;
    public CATDialogBox dlgPartPromote;
    public CATDialogFrame dlgFrmPartPromote;
    public CATFrame NCIPartPromote;
    public CATFrame frmPartPromote;
    public CATWebPartFrame webFrmProj;
    public CATFrame frmProjSpecs;
    public CATLabel lblPLMDomain;
    public CATTextField txtProject;
    public CATLink lnkProject;
    /**
     * Created on first use in displayValidValues and reused after that.
     */
    private NCIResultModel result_model;
    private  CATSession _session;
    private String dbNameItmCls = "CDM_INTERNAL_ITEM";
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    private Vector itemAttr;
    private Vector projAttr;
    private String configItem = "DETAIL";
    private String configProj = "DETAIL";
    private Vector itmAttrVal;
    private Vector projAttrVal;
    private HashMap itmAttrDbnameMapping, projAttrDbnameMapping;
    private String orgIndex = "";
    private String orgLabel = "";
    private String consumerOrgId = "";
    private String internalOrgId = "";
    private String consumerOrgTextName = "";
    private String internalOrgTextName = "";
    /**
     * Taken from the session current when the dialog is constructed.
     */
    private CATMessageCatalog messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
    private ISDMWebServices sdmservices;
    private SessionToken sdmSessionToken;
    private NCIUtils nciUtils = new NCIUtils();

    /**
     * Unlike the no-argument constructor, this one does not look up the web service or the session
     * token.
     */
    public NCIPartToProjAttr(CATDialog iParent, String iName)
    {
        super(iParent, iName, "NCIPartToProjAttr");
        trace.traceText("in construtor");
        _session = CATSession.getCurrentSession();
    }


  /**
   * Finds the SDM web service by its URN and the "SDMAdapter" token from the session's register
   * manager; onNext needs both.
   */
  public NCIPartToProjAttr()
  {
      trace.traceText("in construtor");
      _session = CATSession.getCurrentSession();
      sdmservices = (ISDMWebServices) CATServiceManager.getInstance().findService("urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl");
      sdmSessionToken =  WSRegisterManager.getRegisterManager(_session).getSessionToken("SDMAdapter");
  }


    /**
     * Does nothing when the frame is null.
     */
    public void setTitle(CATDialog dialog, CATNotification event, Object obj)
    {
      String strTitle = messageCatalog.get("NCIPartPromote", "title");
      if (dlgFrmPartPromote != null)
          dlgFrmPartPromote.setTitle(strTitle);
    }
    
    /**
     * Asks the result model for the SDM_ENG_PROJECT edit-page document and finds the alias of
     * SDM_PLM_PROJ_NAME, which is stored as COLUMN_OBJ_ID. The criteria and class properties are
     * put in the session before the QueryBuilder window is activated.
     */
    public void displayValidValues(CATDialog dialog, CATNotification event, Object obj)
   {
       PPRCriteria curCriteria    = new PPRCriteria();
       String columnObjId = "";

       if (result_model == null)
         result_model = new NCIResultModel();
        Document doc = result_model.getEditpageModel ("SDM_ENG_PROJECT", null);
        columnObjId = nciUtils.getAliasForADBLabel(doc, "SDM_PLM_PROJ_NAME" , "XDProperty");
        dialog.getSession().setProperty("CURRENT_PPR_CRITERIA", curCriteria);
        dialog.getSession().setProperty("selectedConfig", null);
        dialog.getSession().setProperty("queryXDClass", "SDM_ENG_PROJECT");
        dialog.getSession().setProperty("owningXDClass", "SDM_ENG_PROJECT");

        dialog.getSession().setVolatileProperty("COLUMN_OBJ_ID", columnObjId);
        dialog.getSession().setVolatileProperty("DATA_TYPE","String");

        CATDocumentManager cmdWin = null;      
        // An existing QueryBuilder window is unstacked and reused; only when none exists is a new
        // one created.
        CATSessionManager sessionMgr = CATSessionManager.getSessionManager(txtProject.getSession());
        cmdWin = sessionMgr.getCommandWindow("QueryBuilder");

        if (cmdWin == null)
        {
          cmdWin = sessionMgr.newCommandWindow("QueryBuilder", true);
        } else {

            cmdWin.unstack();

        }
        // Passes the project field's path to the QueryBuilder window.
        cmdWin.activate("QueryBuilder", txtProject.getPath());
   }

  public void createValidValuesPopUp(CATDialog dialog, CATNotification event, Object obj)
  {
     lnkProject.setImage("popup.gif");


    lnkProject.setTooltip(messageCatalog.get("SDMLink", "Link.ToolTip"));
    lnkProject.setTitle(null);

  }



  /**
   * For text "P1|P2" the tokenizer yields two projects and the array holds five parameters:
   * NEWPROJECT P1, NEWPROJECT P2, page, EVENT and II. StringTokenizer skips empty tokens, so
   * "P1||P2" gives the same two, and blank text gives none and an array of three.
   */
  public void onNext(CATDialog dialog, CATNotification event, Object obj)
  {
        trace.traceText("inside onNext");
        String strProjects     = txtProject.getText().trim();
         trace.traceText("proj-> "+strProjects);
        StringTokenizer stTok = new StringTokenizer (strProjects,"|");
        String newProjects[] = new String[stTok.countTokens()];
        int iCnt=0;
        while(stTok.hasMoreElements()) {
            newProjects[iCnt++] = stTok.nextToken();
        }
        trace.traceText("newProjects-> "+newProjects);
        String iiId = (String) _session.getProperty("II");
        trace.traceText("IIID "+iiId);
        ENOVIDataObject enoObject = (ENOVIDataObject) _session.getProperty("ENOOBJECT");
        trace.traceText("ENOVIDataObject "+enoObject);
        int length = (newProjects.length);
         // The three extra slots hold the fixed page, EVENT and II parameters; after the loop
         // count equals length, so they fill the last three places.
         int size = length + 3;
        int count = 0;
        Parameter[] paramsArr = new Parameter[size];
        
        for(count=0; count<length;count ++ ){
             paramsArr[count] = new Parameter("NEWPROJECT", newProjects[count]);
        }
        paramsArr[count++] = new Parameter("page", "SDMNCIPage");
        paramsArr[count++] = new Parameter("EVENT", "promotePartToProject");
        paramsArr[count++] = new Parameter("II", iiId);
        
        String xmlResult = null;
        try
        {
         xmlResult = sdmservices.executeCommand (sdmSessionToken, paramsArr);
        }
         catch (CATServiceException cse)
        {
            cse.printStackTrace();
        }
        Document xmlDoc = SDMWebServiceUtil.parseXml(xmlResult);
        // A response flagged as an error is shown as a status message and the dialog stays open.
        if (nciUtils.isError(xmlDoc))
        {
            LCAJDialogUtils.showStatusMessage(dialog, new Message(nciUtils.errorMessage(xmlDoc),4));
            return;
        }
        String plugins = "false";
        // Workflow start stays off unless this system property equals "true" ignoring case; a null
        // ENOOBJECT in the session also skips it.
        String stringProperty = System.getProperty("CES_EPM_PLUGINS");
        if (stringProperty != null)
            plugins = stringProperty;
        trace.traceText("CES_EPM_PLUGINS  -->  "+plugins);
        if ( plugins.equalsIgnoreCase("true") && enoObject !=null)
        {
            try {
                // If the workflow fails, the status shows the exception and the dialog stays open,
                // though the promote command above has already run.
                new SdmNciPlugin().createAndStartWorkflow (enoObject, "EMANAGER","NCI_Part_Promote_To_Project", "promotepartToProject");
            } 
            catch(Exception ce)
            { 
                ce.printStackTrace();
                LCAJDialogUtils.showStatusMessage(dialog, new Message(ce.toString(),4));
                return;
            }
        }
         String Processing_dialog_message = "";
         // Only after the command and any workflow succeed is the submitted-for-promotion message
         // shown and the dialog unstacked.
         Processing_dialog_message = messageCatalog.get("SDMPromptMsg", "SDMPromptMsg.PartSubmitedForPromotion");
                LCAJDialogUtils.showStatusMessage(dialog, new Message(Processing_dialog_message,3));
        CATDocumentManager.getDocumentManager(dialog).unstack();
  }
  /**
   * Closes the dialog without sending any command.
   */
  public void onCancel(CATDialog dialog, CATNotification event, Object obj)
  {
      CATDocumentManager.getDocumentManager(dialog).unstack();
  }



}
