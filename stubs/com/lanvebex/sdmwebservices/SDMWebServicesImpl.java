// Stand-in for the SDM web services server (the service the portal finds under
// urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl): answers the commands the NCI web client
// sends, on the SDM database of the adapter (SDMPropertyManager.getConnection()), with the XML replies read by
// NCIUtils and SDMWebServiceUtil:
//   <SDMWebServiceReply event="EVENT" status="SUCCESS|ERROR">
//     <ERROR>text</ERROR>                                                      (status ERROR)
//     <ITEM OBJ_ID="" CDM_ITEM_ID="" CDM_REVISION="" CDM_ITEM_TYPE="" CDM_ORGANIZATION_CODE="" SPEC_ID=""/>
//     <PROJECT name="" status="LINKED|EXISTS" approval=""/>                    (promotePartToProject)
//     <PROJECT name=""><DOMAIN>domain</DOMAIN></PROJECT>                       (domainforProjects)
//   </SDMWebServiceReply>
// An unknown command or a call without session token throws CATServiceException.
package com.lanvebex.sdmwebservices;

import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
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
import java.util.StringTokenizer;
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
    // item pointer of the link class, organization pointer of the link class, name of that organization
    private static final String[][] CREATE_COMMANDS = {
        {"S", "createSupplierItem", "e_supplier_item_", "CDM_SUPPLIER_ITEM",
         "e_sup_item_sup_organization_", "CDM_SI_TO_SUPP_ORG", "CDM_SI_PTR", "CDM_SUPPLIER_PTR", "Supplier"},
        {"M", "createManufacturerItem", "e_manufacturer_item_", "CDM_MANUFACTURER_ITEM",
         "e_man_item_man_organization_", "CDM_MI_TO_MFR_ORG", "CDM_MI_PTR", "CDM_MANUFACTURER_PTR", "Manufacturer"},
        {"I", "createInternalItem", "e_internal_item_", "CDM_INTERNAL_ITEM",
         "e_item_consumer_organization_", "CDM_ITEM_TO_CONS_ORG", "CDM_ITEM_PTR", "CDM_CONSUMER_PTR", "Consumer Organisation"}
    };

    public SDMWebServicesImpl()
    {
    }

    public String executeCommand(SessionToken token, Parameter[] params) throws CATServiceException
    {
        if (token == null)
            throw new CATServiceException("SDM web service: no session token");
        if (params == null)
            throw new CATServiceException("SDM web service: no parameters");
        String page = firstValue(params, "page");
        String event = firstValue(params, "EVENT");
        trace.traceText("SDMWebServicesImpl.executeCommand page=" + page + " EVENT=" + event + " (" + params.length + " parameters)");
        try
        {
            if ("CreatePage".equals(page))
            {
                for (int i = 0; i < CREATE_COMMANDS.length; i++)
                {
                    if (CREATE_COMMANDS[i][1].equals(event))
                        return createItem(CREATE_COMMANDS[i], params);
                }
            }
            else if ("SDMNCIPage".equals(page) && "promotePartToProject".equals(event))
                return promotePartToProject(params);
            else if ("SDMProjectPage".equals(page) && "domainforProjects".equals(event))
                return domainforProjects(params);
        }
        catch (SQLException e)
        {
            trace.traceText("SDMWebServicesImpl: " + e);
            return errorReply(event, "SDM database error: " + e.getMessage());
        }
        throw new CATServiceException("SDM web service: unknown command " + event + " on page " + page);
    }

    /*
     * createSupplierItem / createManufacturerItem / createInternalItem: each parameter
     * CreateItemComponent_<section><alias> is mapped back to its property path through the edit page model of the
     * section's class; then the chain of the step-by-step path runs in one transaction.
     */
    private String createItem(String[] cmd, Parameter[] params) throws SQLException
    {
        String type = cmd[0];
        String event = cmd[1];
        Hashtable sections = new Hashtable();
        for (int i = 0; i < params.length; i++)
        {
            if (params[i] == null || params[i].getName() == null || !params[i].getName().startsWith(CREATE_PREFIX))
                continue;
            String rest = params[i].getName().substring(CREATE_PREFIX.length());
            String section = null;
            String[] known = new String[] {SPEC_SECTION, cmd[2], cmd[4], PLM_ITEM_SECTION, PLM_PROJECT_SECTION};
            for (int k = 0; k < known.length; k++)
            {
                if (rest.startsWith(known[k]) && (k < 3 || type.equals("I")))
                    section = known[k];
            }
            if (section == null)
                return errorReply(event, "Unknown parameter " + params[i].getName() + ".");
            Vector entries = (Vector) sections.get(section);
            if (entries == null)
            {
                entries = new Vector();
                sections.put(section, entries);
            }
            entries.add(new String[] {rest.substring(section.length()), params[i].getValue()});
        }

        // the specification (category values by alias)
        Vector specEntries = (Vector) sections.get(SPEC_SECTION);
        String cls = null;
        for (int i = 0; specEntries != null && i < specEntries.size(); i++)
        {
            String[] entry = (String[]) specEntries.get(i);
            if (entry[0].equals("CLS_NAME"))
                cls = entry[1];
        }
        if (cls == null || cls.trim().equals(""))
            return errorReply(event, "No category (CLS_NAME) given for the specification.");
        Document clsModel = NCIResultModel.getEditpageModel(cls, null, true);
        if (clsModel == null)
            return errorReply(event, "Unknown category " + cls + ".");
        Vector catAttrVal = new Vector();
        Hashtable spec = new Hashtable();
        for (int i = 0; i < specEntries.size(); i++)
        {
            String[] entry = (String[]) specEntries.get(i);
            if (entry[0].equals("CLS_NAME"))
                continue;
            String path = propertyPath(clsModel, entry[0]);
            if (path == null)
                return errorReply(event, "Unknown property " + entry[0] + " of category " + cls + ".");
            if (path.equals("CDM_ID") || path.equals("CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE"))
                spec.put(path, value(entry[1]));
            else
                catAttrVal.add(new SDMNameValue(entry[0], entry[1]));
        }
        String specId = (String) spec.get("CDM_ID");
        String creator = (String) spec.get("CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE");
        if (creator == null || creator.equals(""))
            return errorReply(event, "No creator organization given for the specification.");

        // the item (values by dbname, as the wizard's item form gives them)
        Hashtable item = new Hashtable();
        String msg = readSection(sections, cmd[2], cmd[3], item);
        if (msg != null)
            return errorReply(event, msg);
        String itemId = (String) item.get("CDM_ITEM_ID");
        String revision = item.get("CDM_REVISION") == null ? "" : (String) item.get("CDM_REVISION");
        if (itemId == null || itemId.equals(""))
            return errorReply(event, "No item id given.");
        if (specId == null || specId.equals(""))
            return errorReply(event, "No specification id given.");
        msg = sameValue("item type", type, (String) item.get("CDM_ITEM_TYPE"));
        if (msg == null)
            msg = sameValue("specification of the item", specId, (String) item.get("CDM_DEF_SPEC_PTR.CDM_ID"));
        if (msg == null)
            msg = sameValue("creator organization of the item", creator, (String) item.get("CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE"));
        if (msg != null)
            return errorReply(event, msg);
        Vector itmAttrVal = new Vector();
        Enumeration keys = item.keys();
        while (keys.hasMoreElements())
        {
            String path = (String) keys.nextElement();
            if (path.indexOf('.') < 0 && !path.equals("CDM_ITEM_TYPE"))
                itmAttrVal.add(new SDMNameValue(path, (String) item.get(path)));
        }
        itmAttrVal.add(new SDMNameValue("CDM_ORGANIZATION", creator));

        // the item-to-organization link
        Hashtable link = new Hashtable();
        msg = readSection(sections, cmd[4], cmd[5], link);
        if (msg == null)
            msg = samePointedItem(link, cmd[6], itemId, revision, type, creator);
        if (msg != null)
            return errorReply(event, msg);
        String partner = (String) link.get(cmd[7] + ".CDM_ORGANIZATION_CODE");
        if (partner == null || partner.equals(""))
            return errorReply(event, "No " + cmd[8] + " organization given.");
        itmAttrVal.add(new SDMNameValue(cmd[8], partner));

        // internal items: the PLM item and the project links
        Hashtable plmItem = new Hashtable();
        Hashtable plmProject = new Hashtable();
        if (type.equals("I"))
        {
            msg = readSection(sections, PLM_ITEM_SECTION, "SDM_ITEM_TO_PLM_ITEM", plmItem);
            if (msg == null)
                msg = sameValue("item of the PLM item", itemId, (String) plmItem.get("CDM_ITEM_ID"));
            if (msg == null)
                msg = samePointedItem(plmItem, "CDM_ITEM_PTR", itemId, revision, type, null);
            if (msg == null)
                msg = readSection(sections, PLM_PROJECT_SECTION, "PLM_LINK_TO_PLM_PROJECT", plmProject);
            if (msg == null)
                msg = samePointedItem(plmProject, "SDM_ITEM_PTR", itemId, revision, type, creator);
            if (msg != null)
                return errorReply(event, msg);
        }

        NCIResultModel model = new NCIResultModel();
        if (model.getOrgobjId(creator) == null)
            return errorReply(event, "Creator organization " + creator + " does not exist.");
        if (model.getOrgobjId(partner) == null)
            return errorReply(event, cmd[8] + " organization " + partner + " does not exist.");
        boolean exists = type.equals("I") ? model.checkItem(itemId, creator, type, revision, cmd[3])
                : model.checkItem(itemId, creator, type, cmd[3]);
        if (exists)
            return errorReply(event, "The item " + itemId + (revision.equals("") ? "" : " revision " + revision)
                    + " of " + creator + " exists already.");

        // the chain of the step-by-step path, all or nothing
        Connection con = SDMPropertyManager.getConnection();
        String project = (String) plmProject.get("PLM_PROJECT_PTR.SDM_PLM_PROJ_NAME");
        int steps = type.equals("I") ? 5 : 3;
        boolean error = true;
        String errorText = null;
        String committedBy = null;
        con.setAutoCommit(false);
        try
        {
            for (int step = 0; step < steps && errorText == null; step++)
            {
                boolean failed = false;
                switch (step)
                {
                    case 0:
                        failed = model.inserSuppletlInfo(catAttrVal, cls, specId, creator);
                        break;
                    case 1:
                        failed = model.inserItem(itmAttrVal, type, specId);
                        break;
                    case 2:
                        failed = model.mapItemToOrg(itemId, type.equals("I") ? revision : "", type, partner, creator);
                        break;
                    case 3:
                        failed = model.mapItemToPLMItem(itemId, type, creator, revision, (String) plmItem.get("SDM_APPROVAL_STATUS"));
                        break;
                    default:
                        if (project == null || project.equals(NCIResultModel.ALL_PROJECTS))
                            failed = model.mapProjtoPLMItem(itemId, type, creator, revision, (String) plmProject.get("SDM_APPROVAL_STATUS"));
                        else if (linkToProject(con, model.getItemObjIdForPortalUID(itemId, type, creator, revision, null),
                                project, (String) plmProject.get("SDM_APPROVAL_STATUS")) == null)
                            errorText = "The project " + project + " does not exist.";
                }
                if (failed)
                    errorText = model.getEditMessage();
                // a step that commits on its own ends the transaction: keep the rest in one
                if (con.getAutoCommit())
                {
                    committedBy = "step " + step;
                    trace.traceText("SDMWebServicesImpl: the SDM transaction was committed by NCIResultModel (" + committedBy + ")");
                    con.setAutoCommit(false);
                }
            }
            if (errorText == null)
            {
                con.commit();
                error = false;
            }
        }
        finally
        {
            if (error)
                con.rollback();
            con.setAutoCommit(true);
        }
        if (error && committedBy != null)
            trace.traceText("SDMWebServicesImpl: " + event + " failed after NCIResultModel committed (" + committedBy + "): not all of it was rolled back");
        if (error)
            return errorReply(event, errorText);

        String itemObj = model.getItemObjIdForPortalUID(itemId, type, creator, revision, null);
        trace.traceText("SDMWebServicesImpl: " + event + " created " + itemObj + " " + itemId);
        StringBuffer reply = replyStart(event, true);
        reply.append("<ITEM OBJ_ID=\"").append(escape(itemObj)).append("\" CDM_ITEM_ID=\"").append(escape(itemId))
                .append("\" CDM_REVISION=\"").append(escape(revision)).append("\" CDM_ITEM_TYPE=\"").append(type)
                .append("\" CDM_ORGANIZATION_CODE=\"").append(escape(creator)).append("\" SPEC_ID=\"")
                .append(escape(specId)).append("\"/>");
        return reply.append("</SDMWebServiceReply>").toString();
    }

    /*
     * promotePartToProject: links the internal item II (its object id) to each NEWPROJECT, all or nothing.
     */
    private String promotePartToProject(Parameter[] params) throws SQLException
    {
        String event = "promotePartToProject";
        String itemObj = firstValue(params, "II");
        // the II of an item PortalUID ("SpecID=..|II=..|COrg=..") is taken too
        if (itemObj != null && itemObj.indexOf("II=") >= 0)
        {
            StringTokenizer tok = new StringTokenizer(itemObj, "|");
            while (tok.hasMoreTokens())
            {
                String part = tok.nextToken().trim();
                if (part.startsWith("II="))
                    itemObj = part.substring(3);
            }
        }
        if (itemObj == null || itemObj.trim().equals(""))
            return errorReply(event, "No internal item (II) given.");
        itemObj = itemObj.trim();
        Vector projects = new Vector();
        for (int i = 0; i < params.length; i++)
        {
            if (params[i] != null && "NEWPROJECT".equals(params[i].getName()) && params[i].getValue() != null
                    && !params[i].getValue().trim().equals(""))
                projects.add(params[i].getValue().trim());
        }
        if (projects.size() == 0)
            return errorReply(event, "No project given.");

        Connection con = SDMPropertyManager.getConnection();
        PreparedStatement ps = con.prepareStatement("SELECT ITEM_TYPE, ITEM_ID, REVISION FROM SDM_ITEM WHERE OBJ_ID = ?");
        ps.setString(1, itemObj);
        ResultSet rs = ps.executeQuery();
        String[] item = rs.next() ? new String[] {rs.getString(1), rs.getString(2), rs.getString(3)} : null;
        rs.close();
        ps.close();
        if (item == null)
            return errorReply(event, "The item " + itemObj + " does not exist.");
        if (!item[0].equals("I"))
            return errorReply(event, "The item " + item[1] + " is not an internal item.");

        String approval = "true".equalsIgnoreCase(System.getProperty("CES_EPM_PLUGINS")) ? "PENDING_APPROVAL" : "APPROVED";
        StringBuffer reply = replyStart(event, true);
        reply.append("<ITEM OBJ_ID=\"").append(escape(itemObj)).append("\" CDM_ITEM_ID=\"").append(escape(item[1]))
                .append("\" CDM_REVISION=\"").append(escape(item[2])).append("\" CDM_ITEM_TYPE=\"I\"/>");
        boolean error = true;
        String errorText = null;
        con.setAutoCommit(false);
        try
        {
            for (int i = 0; i < projects.size() && errorText == null; i++)
            {
                String name = (String) projects.get(i);
                String status = linkToProject(con, itemObj, name, approval);
                if (status == null)
                    errorText = "The project " + name + " does not exist.";
                else
                    reply.append("<PROJECT name=\"").append(escape(name)).append("\" status=\"").append(status)
                            .append("\" approval=\"").append(approval).append("\"/>");
            }
            if (errorText == null)
            {
                con.commit();
                error = false;
            }
        }
        finally
        {
            if (error)
                con.rollback();
            con.setAutoCommit(true);
        }
        if (error)
            return errorReply(event, errorText);
        trace.traceText("SDMWebServicesImpl: " + itemObj + " promoted to " + projects);
        return reply.append("</SDMWebServiceReply>").toString();
    }

    /*
     * domainforProjects: the PLM domain of each SDMPROJECT.
     */
    private String domainforProjects(Parameter[] params) throws SQLException
    {
        String event = "domainforProjects";
        Connection con = SDMPropertyManager.getConnection();
        StringBuffer reply = replyStart(event, true);
        int count = 0;
        for (int i = 0; i < params.length; i++)
        {
            if (params[i] == null || !"SDMPROJECT".equals(params[i].getName()) || params[i].getValue() == null)
                continue;
            String name = params[i].getValue().trim();
            PreparedStatement ps = con.prepareStatement("SELECT SDM_PLM_DOMAIN FROM SDM_ENG_PROJECT WHERE SDM_PLM_PROJ_NAME = ?");
            ps.setString(1, name);
            ResultSet rs = ps.executeQuery();
            String domain = rs.next() ? rs.getString(1) : null;
            rs.close();
            ps.close();
            if (domain == null)
                return errorReply(event, "The project " + name + " does not exist.");
            reply.append("<PROJECT name=\"").append(escape(name)).append("\"><DOMAIN>").append(escape(domain))
                    .append("</DOMAIN></PROJECT>");
            count++;
        }
        if (count == 0)
            return errorReply(event, "No project given.");
        return reply.append("</SDMWebServiceReply>").toString();
    }

    /*
     * Links an item to the project named name: "LINKED", "EXISTS" when it was linked already, null when there is
     * no such project.
     */
    private String linkToProject(Connection con, String itemObj, String name, String approval) throws SQLException
    {
        PreparedStatement ps = con.prepareStatement("SELECT OBJ_ID FROM SDM_ENG_PROJECT WHERE SDM_PLM_PROJ_NAME = ?");
        ps.setString(1, name);
        ResultSet rs = ps.executeQuery();
        String projObj = rs.next() ? rs.getString(1) : null;
        rs.close();
        ps.close();
        if (projObj == null || itemObj == null)
            return null;
        ps = con.prepareStatement("SELECT OBJ_ID FROM SDM_ITEM_PROJ_LINK WHERE ITEM_OBJ_ID = ? AND PROJECT_OBJ_ID = ?");
        ps.setString(1, itemObj);
        ps.setString(2, projObj);
        rs = ps.executeQuery();
        boolean linked = rs.next();
        rs.close();
        ps.close();
        if (linked)
            return "EXISTS";
        ps = con.prepareStatement("SELECT NEXT VALUE FOR SDM_OBJ_SEQ");
        rs = ps.executeQuery();
        rs.next();
        String linkObj = "LNK" + rs.getLong(1);
        rs.close();
        ps.close();
        ps = con.prepareStatement("INSERT INTO SDM_ITEM_PROJ_LINK (OBJ_ID, ITEM_OBJ_ID, PROJECT_OBJ_ID, SDM_APPROVAL_STATUS) VALUES (?, ?, ?, ?)");
        ps.setString(1, linkObj);
        ps.setString(2, itemObj);
        ps.setString(3, projObj);
        ps.setString(4, approval);
        ps.executeUpdate();
        ps.close();
        return "LINKED";
    }

    /*
     * Reads the parameters of one section into values (property path -> value) through the edit page model of
     * its class; the error text when an alias names no property of the class, else null.
     */
    private String readSection(Hashtable sections, String section, String clsDbName, Hashtable values)
    {
        Vector entries = (Vector) sections.get(section);
        if (entries == null)
            return null;
        Document model = NCIResultModel.getEditpageModel(clsDbName, null, true);
        if (model == null)
            return "No edit page model for " + clsDbName + ".";
        for (int i = 0; i < entries.size(); i++)
        {
            String[] entry = (String[]) entries.get(i);
            String path = propertyPath(model, entry[0]);
            if (path == null)
                return "Unknown property " + entry[0] + " of " + clsDbName + ".";
            String old = (String) values.get(path);
            if (old != null && !old.equals(value(entry[1])))
                return "Two values for " + path + " of " + clsDbName + ": " + old + ", " + value(entry[1]) + ".";
            values.put(path, value(entry[1]));
        }
        return null;
    }

    // the item a link section points to (through pointer) must be the item being created
    private String samePointedItem(Hashtable values, String pointer, String itemId, String revision, String type,
            String creator)
    {
        String msg = sameValue(pointer + " item id", itemId, (String) values.get(pointer + ".CDM_ITEM_ID"));
        if (msg == null)
            msg = sameValue(pointer + " revision", revision, (String) values.get(pointer + ".CDM_REVISION"));
        if (msg == null)
            msg = sameValue(pointer + " item type", type, (String) values.get(pointer + ".CDM_ITEM_TYPE"));
        if (msg == null && creator != null)
            msg = sameValue(pointer + " creator organization", creator,
                    (String) values.get(pointer + ".CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE"));
        return msg;
    }

    // null when given is absent or equal to expected, else the error text
    private String sameValue(String what, String expected, String given)
    {
        if (given == null || given.equals(expected == null ? "" : expected))
            return null;
        return "The " + what + " " + given + " does not match " + expected + ".";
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
            while (parent != null && parent.getNodeName().equals("XDProperty"))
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
            if (params[i] != null && name.equals(params[i].getName()))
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
        reply.append("<SDMWebServiceReply event=\"").append(escape(event)).append("\" status=\"")
                .append(success ? "SUCCESS" : "ERROR").append("\">");
        return reply;
    }

    private String errorReply(String event, String message)
    {
        trace.traceText("SDMWebServicesImpl: " + event + " error: " + message);
        StringBuffer reply = replyStart(event, false);
        reply.append("<ERROR>").append(escape(message)).append("</ERROR>");
        return reply.append("</SDMWebServiceReply>").toString();
    }

    private String escape(String s)
    {
        if (s == null)
            return "";
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            if (c == '<')
                buf.append("&lt;");
            else if (c == '>')
                buf.append("&gt;");
            else if (c == '&')
                buf.append("&amp;");
            else if (c == '"')
                buf.append("&quot;");
            else
                buf.append(c);
        }
        return buf.toString();
    }
}
