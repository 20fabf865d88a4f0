package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the two kinds of XML the NCI wizards get back:
 * - the edit page model of a class (NCIResultModel.getEditpageModel): nested property elements
 *   (tag "XDProperty") with the attributes "dbname" and "alias"; a pointer property holds the
 *   properties of the class it points to. The alias lookups answer the alias of one property.
 * - the reply of the SDM web service (ISDMWebServices.executeCommand, parsed by SDMWebServiceUtil):
 *   <SDMWebServiceReply event="EVENT" status="SUCCESS|ERROR">
 *     <ERROR>text</ERROR>                                           (status ERROR)
 *     <ITEM CDM_ITEM_ID=""/>                                        (create commands)
 *   </SDMWebServiceReply>
 */
public class NCIUtils
{
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    public NCIUtils()
    {
    }

    /**
     * Alias of the property dbLabel at any level of the model (the shallowest one first).
     */
    public String getAliasForADBLabel(Document doc, String dbLabel, String tag)
    {
        Vector level = childProperties(doc.getDocumentElement(), tag);
        while (level.size() > 0)
        {
            Element found = findByDbName(level, dbLabel);
            if (found != null)
                return found.getAttribute("alias");
            level = nextLevel(level, tag);
        }
        trace.traceText("NCIUtils: no alias for " + dbLabel);
        return null;
    }

    /**
     * Alias of the property dbLabel directly under the pointer property pointerDb (the pointer at any level).
     */
    public String getAliasForADBLabel(Document doc, String dbLabel, String pointerDb, String tag)
    {
        return getAliasForADBLabelForDoublePointer(doc, dbLabel, pointerDb, null, tag);
    }

    /**
     * Alias of the top-level property dbLabel.
     */
    public String getAliasForADBLabelInFirstLevel(Document doc, String dbLabel, String tag)
    {
        Element found = findByDbName(childProperties(doc.getDocumentElement(), tag), dbLabel);
        return found == null ? null : found.getAttribute("alias");
    }

    /**
     * Alias of the property dbLabel under the top-level pointer property pointerDb.
     */
    public String getAliasForADBLabelInSecondLevel(Document doc, String dbLabel, String pointerDb, String tag)
    {
        Element pointer = findByDbName(childProperties(doc.getDocumentElement(), tag), pointerDb);
        Element found = pointer == null ? null : findByDbName(childProperties(pointer, tag), dbLabel);
        return found == null ? null : found.getAttribute("alias");
    }

    /**
     * Alias of the property dbLabel under the pointer pointer2Db, itself under the pointer pointer1Db
     * (pointer1Db at any level, the shallowest first; no pointer2Db: dbLabel right under pointer1Db).
     */
    public String getAliasForADBLabelForDoublePointer(Document doc, String dbLabel, String pointer1Db, String pointer2Db, String tag)
    {
        Vector level = childProperties(doc.getDocumentElement(), tag);
        while (level.size() > 0)
        {
            for (int i = 0; i < level.size(); i++)
            {
                Element prop = (Element) level.elementAt(i);
                if (pointer1Db.equals(prop.getAttribute("dbname")))
                {
                    Element pointer = pointer2Db == null ? prop : findByDbName(childProperties(prop, tag), pointer2Db);
                    Element found = pointer == null ? null : findByDbName(childProperties(pointer, tag), dbLabel);
                    if (found != null)
                        return found.getAttribute("alias");
                }
            }
            level = nextLevel(level, tag);
        }
        trace.traceText("NCIUtils: no alias for " + pointer1Db + "." + pointer2Db + "." + dbLabel);
        return null;
    }

    /**
     * true when the web-service reply is missing or does not say SUCCESS.
     */
    public boolean isError(Document doc)
    {
        return doc == null || !"SUCCESS".equals(doc.getDocumentElement().getAttribute("status"));
    }

    /**
     * The error text of the reply; a text of its own when there is no reply.
     */
    public String errorMessage(Document doc)
    {
        if (doc == null)
            return "The SDM web service did not answer";
        return doc.getDocumentElement().getElementsByTagName("ERROR").item(0).getTextContent();
    }

    /**
     * The item id (CDM_ITEM_ID) of the item the reply is about.
     */
    public String getItemID(Document doc)
    {
        return ((Element) doc.getDocumentElement().getElementsByTagName("ITEM").item(0)).getAttribute("CDM_ITEM_ID");
    }

    // the property elements (named tag) right under parent
    private Vector childProperties(Element parent, String tag)
    {
        Vector props = new Vector();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
        {
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(tag))
                props.add(child);
        }
        return props;
    }

    private Vector nextLevel(Vector level, String tag)
    {
        Vector next = new Vector();
        for (int i = 0; i < level.size(); i++)
            next.addAll(childProperties((Element) level.elementAt(i), tag));
        return next;
    }

    private Element findByDbName(Vector props, String dbName)
    {
        for (int i = 0; i < props.size(); i++)
        {
            Element prop = (Element) props.elementAt(i);
            if (prop.getAttribute("dbname").equals(dbName))
                return prop;
        }
        return null;
    }
}
