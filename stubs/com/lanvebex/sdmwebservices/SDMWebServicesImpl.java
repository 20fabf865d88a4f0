// Stand-in for the SDM web services server (the service the portal finds under
// urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl): answers the commands the NCI web client
// sends, on the SDM database of the adapter (SDMPropertyManager.getConnection()), with the XML replies read by
// NCIUtils and SDMWebServiceUtil:
//   <SDMWebServiceReply event="EVENT" status="SUCCESS|ERROR">
//     <ERROR>text</ERROR>                                                      (status ERROR)
//     <ITEM CDM_ITEM_ID=""/>                                                   (create commands)
//     <PROJECT name="" status="LINKED|EXISTS" approval=""/>                    (promotePartToProject)
//     <PROJECT name=""><DOMAIN>domain</DOMAIN></PROJECT>                       (domainforProjects)
//   </SDMWebServiceReply>
// An unknown command throws CATServiceException.
package com.lanvebex.sdmwebservices;

import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMUtil;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.sdmwebservices.types.Parameter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SDMWebServicesImpl implements ISDMWebServices
{
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    private static final String CREATE_PREFIX = "CreateItemComponent_";
    private static final String SPEC_SECTION = "e_supplemental_info_";
    private static final String PLM_ITEM_SECTION = "e_item_plm_item_";
    private static final String PLM_PROJECT_SECTION = "e_plm_link_plm_project_";

    // the create commands: item type, EVENT, item section, item class, link section, link class,
    // organization pointer of the link class, name of that organization
    private static final String[][] CREATE_COMMANDS = {
        {"S", "createSupplierItem", "e_supplier_item_", "CDM_SUPPLIER_ITEM",
         "e_sup_item_sup_organization_", "CDM_SI_TO_SUPP_ORG", "CDM_SUPPLIER_PTR", "Supplier"},
        {"M", "createManufacturerItem", "e_manufacturer_item_", "CDM_MANUFACTURER_ITEM",
         "e_man_item_man_organization_", "CDM_MI_TO_MFR_ORG", "CDM_MANUFACTURER_PTR", "Manufacturer"},
        {"I", "createInternalItem", "e_internal_item_", "CDM_INTERNAL_ITEM",
         "e_item_consumer_organization_", "CDM_ITEM_TO_CONS_ORG", "CDM_CONSUMER_PTR", "Consumer"}
    };

    public SDMWebServicesImpl()
    {
    }

    public String executeCommand(SessionToken token, Parameter[] params) throws CATServiceException
    {
        String page = firstValue(params, "page");
        String event = firstValue(params, "EVENT");
        trace.traceText("SDMWebServicesImpl.executeCommand page=" + page + " EVENT=" + event + " (" + params.length + " parameters)");
        String reply = null;
        try
        {
            // a command is all or nothing: its changes are kept only when it succeeds
            Connection con = SDMPropertyManager.getConnection();
            con.setAutoCommit(false);
            try
            {
                if ("CreatePage".equals(page))
                {
                    for (int i = 0; i < CREATE_COMMANDS.length; i++)
                    {
                        if (CREATE_COMMANDS[i][1].equals(event))
                            reply = createItem(con, CREATE_COMMANDS[i], params);
                    }
                }
                else if ("SDMNCIPage".equals(page) && "promotePartToProject".equals(event))
                    reply = promotePartToProject(con, params);
                else if ("SDMProjectPage".equals(page) && "domainforProjects".equals(event))
                    reply = domainforProjects(con, params);
            }
            finally
            {
                if (reply != null && reply.indexOf(" status=\"SUCCESS\"") > 0)
                    con.commit();
                else
                    con.rollback();
                con.setAutoCommit(true);
            }
        }
        catch (SQLException e)
        {
            trace.traceText("SDMWebServicesImpl: " + e);
            return errorReply(event, "SDM database error: " + e.getMessage());
        }
        if (reply == null)
            throw new CATServiceException("SDM web service: unknown command " + event + " on page " + page);
        return reply;
    }

    /*
     * createSupplierItem / createManufacturerItem / createInternalItem: each parameter
     * CreateItemComponent_<section><alias> is mapped back to its property path through the edit page model of the
     * section's class; then the chain of the step-by-step path runs.
     */
    private String createItem(Connection con, String[] cmd, Parameter[] params) throws SQLException
    {
        String type = cmd[0];
        String event = cmd[1];
        // section -> Vector of {alias, value}
        Hashtable sections = new Hashtable();
        String[] known = new String[] {SPEC_SECTION, cmd[2], cmd[4], PLM_ITEM_SECTION, PLM_PROJECT_SECTION};
        for (int i = 0; i < params.length; i++)
        {
            for (int k = 0; k < known.length; k++)
            {
                String prefix = CREATE_PREFIX + known[k];
                if (params[i].getName().startsWith(prefix))
                {
                    Vector entries = (Vector) sections.get(known[k]);
                    if (entries == null)
                    {
                        entries = new Vector();
                        sections.put(known[k], entries);
                    }
                    entries.add(new String[] {params[i].getName().substring(prefix.length()), value(params[i].getValue())});
                }
            }
        }

        // the specification: its id and creator, and the category values by alias
        String cls = firstValue(params, CREATE_PREFIX + SPEC_SECTION + "CLS_NAME");
        Document clsModel = NCIResultModel.getEditpageModel(cls, null, true);
        Vector specEntries = (Vector) sections.get(SPEC_SECTION);
        Vector catAttrVal = new Vector();
        String specId = null;
        String creator = null;
        for (int i = 0; i < specEntries.size(); i++)
        {
            String[] entry = (String[]) specEntries.get(i);
            String path = propertyPath(clsModel, entry[0]);
            if ("CDM_ID".equals(path))
                specId = entry[1];
            else if ("CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE".equals(path))
                creator = entry[1];
            else
                catAttrVal.add(new SDMNameValue(entry[0], entry[1]));
        }

        // the item (values by dbname, as the wizard's item form gives them) and its organization link
        Hashtable item = readSection(sections, cmd[2], cmd[3]);
        String itemId = (String) item.get("CDM_ITEM_ID");
        String revision = item.get("CDM_REVISION") == null ? "" : (String) item.get("CDM_REVISION");
        Vector itmAttrVal = new Vector();
        Enumeration keys = item.keys();
        while (keys.hasMoreElements())
        {
            String path = (String) keys.nextElement();
            itmAttrVal.add(new SDMNameValue(path, (String) item.get(path)));
        }
        itmAttrVal.add(new SDMNameValue("CDM_ORGANIZATION", creator));
        String partner = (String) readSection(sections, cmd[4], cmd[5]).get(cmd[6] + ".CDM_ORGANIZATION_CODE");
        NCIResultModel model = new NCIResultModel();
        if (model.getOrgobjId(partner) == null)
            return errorReply(event, cmd[7] + " organization " + partner + " does not exist.");

        // internal items: the PLM item and the project link
        Hashtable plmItem = readSection(sections, PLM_ITEM_SECTION, "SDM_ITEM_TO_PLM_ITEM");
        String approval = (String) plmItem.get("SDM_APPROVAL_STATUS");
        Hashtable plmProject = readSection(sections, PLM_PROJECT_SECTION, "PLM_LINK_TO_PLM_PROJECT");
        String project = (String) plmProject.get("PLM_PROJECT_PTR.SDM_PLM_PROJ_NAME");

        // the chain of the step-by-step path
        if (model.inserSuppletlInfo(catAttrVal, cls, specId, creator) || model.inserItem(itmAttrVal, type, specId)
                || model.mapItemToOrg(itemId, revision, type, partner, creator)
                || type.equals("I") && model.mapItemToPLMItem(itemId, type,
                        (String) plmItem.get("CDM_ITEM_PTR.CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE"), revision, approval))
            return errorReply(event, model.getEditMessage());
        if (type.equals("I") && NCIResultModel.linkToProject(con, model.getItemObjId(itemId, type, creator, revision, null),
                project, (String) plmProject.get("SDM_APPROVAL_STATUS")) == null)
            return errorReply(event, "The project " + project + " does not exist.");
        trace.traceText("SDMWebServicesImpl: " + event + " created " + itemId);
        return replyStart(event, true).append("<ITEM CDM_ITEM_ID=\"").append(SDMUtil.xmlText(itemId))
                .append("\"/></SDMWebServiceReply>").toString();
    }

    /*
     * promotePartToProject: links the internal item II (its object id) to each NEWPROJECT, all or nothing.
     */
    private String promotePartToProject(Connection con, Parameter[] params) throws SQLException
    {
        String event = "promotePartToProject";
        String itemObj = firstValue(params, "II");
        String approval = "true".equalsIgnoreCase(System.getProperty("CES_EPM_PLUGINS")) ? "PENDING_APPROVAL" : "APPROVED";
        StringBuffer reply = replyStart(event, true);
        for (int i = 0; i < params.length; i++)
        {
            if (!"NEWPROJECT".equals(params[i].getName()))
                continue;
            String name = params[i].getValue().trim();
            String status = NCIResultModel.linkToProject(con, itemObj, name, approval);
            if (status == null)
                return errorReply(event, "The project " + name + " does not exist.");
            reply.append("<PROJECT name=\"").append(SDMUtil.xmlText(name)).append("\" status=\"").append(status)
                    .append("\" approval=\"").append(approval).append("\"/>");
        }
        return reply.append("</SDMWebServiceReply>").toString();
    }

    /*
     * domainforProjects: the PLM domain of each SDMPROJECT.
     */
    private String domainforProjects(Connection con, Parameter[] params) throws SQLException
    {
        String event = "domainforProjects";
        StringBuffer reply = replyStart(event, true);
        for (int i = 0; i < params.length; i++)
        {
            if (!"SDMPROJECT".equals(params[i].getName()))
                continue;
            String name = params[i].getValue().trim();
            PreparedStatement ps = con.prepareStatement("SELECT SDM_PLM_DOMAIN FROM SDM_ENG_PROJECT WHERE SDM_PLM_PROJ_NAME = ?");
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            String domain = rs.next() ? rs.getString(1) : null;
            ps.close();
            if (domain == null)
                return errorReply(event, "The project " + name + " does not exist.");
            reply.append("<PROJECT name=\"").append(SDMUtil.xmlText(name)).append("\"><DOMAIN>").append(SDMUtil.xmlText(domain))
                    .append("</DOMAIN></PROJECT>");
        }
        return reply.append("</SDMWebServiceReply>").toString();
    }

    /*
     * The parameters of one section as property path -> value, through the edit page model of its class (aliases
     * that name no property of the class are left out).
     */
    private Hashtable readSection(Hashtable sections, String section, String clsDbName)
    {
        Hashtable values = new Hashtable();
        Vector entries = (Vector) sections.get(section);
        if (entries == null)
            return values;
        Document model = NCIResultModel.getEditpageModel(clsDbName, null, true);
        for (int i = 0; i < entries.size(); i++)
        {
            String[] entry = (String[]) entries.get(i);
            String path = propertyPath(model, entry[0]);
            if (path != null)
                values.put(path, entry[1]);
        }
        return values;
    }

    // the dbname path ("PTR.SUBPTR.DBNAME") of the property with this alias in an edit page model, or null
    private String propertyPath(Document model, String alias)
    {
        NodeList props = model.getDocumentElement().getElementsByTagName("XDProperty");
        for (int i = 0; i < props.getLength(); i++)
        {
            Element prop = (Element) props.item(i);
            if (!prop.getAttribute("alias").equals(alias))
                continue;
            String path = prop.getAttribute("dbname");
            Node parent = prop.getParentNode();
            while (parent.getNodeName().equals("XDProperty"))
            {
                path = ((Element) parent).getAttribute("dbname") + "." + path;
                parent = parent.getParentNode();
            }
            return path;
        }
        return null;
    }

    private String firstValue(Parameter[] params, String name)
    {
        for (int i = 0; i < params.length; i++)
        {
            if (name.equals(params[i].getName()))
                return params[i].getValue();
        }
        return null;
    }

    private String value(String s)
    {
        return s == null ? "" : s.trim();
    }

    private StringBuffer replyStart(String event, boolean success)
    {
        StringBuffer reply = new StringBuffer();
        reply.append("<SDMWebServiceReply event=\"").append(event).append("\" status=\"")
                .append(success ? "SUCCESS" : "ERROR").append("\">");
        return reply;
    }

    private String errorReply(String event, String message)
    {
        trace.traceText("SDMWebServicesImpl: " + event + " error: " + message);
        return replyStart(event, false).append("<ERROR>").append(SDMUtil.xmlText(message))
                .append("</ERROR></SDMWebServiceReply>").toString();
    }
}
