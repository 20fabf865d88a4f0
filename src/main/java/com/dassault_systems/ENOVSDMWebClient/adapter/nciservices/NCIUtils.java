package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the two kinds of XML the NCI wizards get back:
 * - the edit page model of a class (NCIResultModel.getEditpageModel): nested property elements
 *   (tag "XDProperty") with the attributes "dbname" and "alias"; a pointer property holds the
 *   properties of the class it points to. The alias lookups answer the alias of one property.
 * - the reply of the SDM web service (ISDMWebServices.executeCommand, parsed by SDMWebServiceUtil):
 *   <SDMWebServiceReply event="EVENT" status="SUCCESS|ERROR">
 *     <ERROR>text</ERROR>                                           (status ERROR)
 *     <ITEM CDM_ITEM_ID="" CDM_REVISION="" CDM_ITEM_TYPE="" CDM_ORGANIZATION_CODE="" SPEC_ID=""/>  (create commands)
 *   </SDMWebServiceReply>
 */
public class NCIUtils
{
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    public static final String REPLY_STATUS = "status";
    public static final String REPLY_SUCCESS = "SUCCESS";
    public static final String REPLY_ERROR_TAG = "ERROR";
    public static final String REPLY_ITEM_TAG = "ITEM";

    public NCIUtils()
    {
    }

    /**
     * Alias of the property dbLabel at any level of the model (the shallowest one first).
     */
    public String getAliasForADBLabel(Document doc, String dbLabel, String tag)
    {
        if (doc == null)
            return null;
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
        if (doc == null)
            return null;
        Vector level = childProperties(doc.getDocumentElement(), tag);
        while (level.size() > 0)
        {
            for (int i = 0; i < level.size(); i++)
            {
                Element prop = (Element) level.elementAt(i);
                if (pointerDb.equals(prop.getAttribute("dbname")))
                {
                    Element found = findByDbName(childProperties(prop, tag), dbLabel);
                    if (found != null)
                        return found.getAttribute("alias");
                }
            }
            level = nextLevel(level, tag);
        }
        trace.traceText("NCIUtils: no alias for " + pointerDb + "." + dbLabel);
        return null;
    }

    /**
     * Alias of the top-level property dbLabel.
     */
    public String getAliasForADBLabelInFirstLevel(Document doc, String dbLabel, String tag)
    {
        if (doc == null)
            return null;
        Element found = findByDbName(childProperties(doc.getDocumentElement(), tag), dbLabel);
        if (found == null)
        {
            trace.traceText("NCIUtils: no top-level alias for " + dbLabel);
            return null;
        }
        return found.getAttribute("alias");
    }

    /**
     * Alias of the property dbLabel under the top-level pointer property pointerDb.
     */
    public String getAliasForADBLabelInSecondLevel(Document doc, String dbLabel, String pointerDb, String tag)
    {
        if (doc == null)
            return null;
        Element pointer = findByDbName(childProperties(doc.getDocumentElement(), tag), pointerDb);
        if (pointer != null)
        {
            Element found = findByDbName(childProperties(pointer, tag), dbLabel);
            if (found != null)
                return found.getAttribute("alias");
        }
        trace.traceText("NCIUtils: no second-level alias for " + pointerDb + "." + dbLabel);
        return null;
    }

    /**
     * Alias of the property dbLabel under the pointer pointer2Db, itself under the pointer pointer1Db
     * (pointer1Db at any level, the shallowest first).
     */
    public String getAliasForADBLabelForDoublePointer(Document doc, String dbLabel, String pointer1Db, String pointer2Db, String tag)
    {
        if (doc == null)
            return null;
        Vector level = childProperties(doc.getDocumentElement(), tag);
        while (level.size() > 0)
        {
            for (int i = 0; i < level.size(); i++)
            {
                Element prop = (Element) level.elementAt(i);
                if (pointer1Db.equals(prop.getAttribute("dbname")))
                {
                    Element pointer2 = findByDbName(childProperties(prop, tag), pointer2Db);
                    if (pointer2 != null)
                    {
                        Element found = findByDbName(childProperties(pointer2, tag), dbLabel);
                        if (found != null)
                            return found.getAttribute("alias");
                    }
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
        if (doc == null || doc.getDocumentElement() == null)
            return true;
        Element root = doc.getDocumentElement();
        if (!REPLY_SUCCESS.equals(root.getAttribute(REPLY_STATUS)))
            return true;
        return root.getElementsByTagName(REPLY_ERROR_TAG).getLength() > 0;
    }

    /**
     * The error text of the reply; a text of its own when there is no reply.
     */
    public String errorMessage(Document doc)
    {
        if (doc == null || doc.getDocumentElement() == null)
            return "The SDM web service did not answer";
        NodeList errors = doc.getDocumentElement().getElementsByTagName(REPLY_ERROR_TAG);
        if (errors.getLength() > 0)
        {
            String text = errors.item(0).getTextContent();
            if (text != null && !text.trim().equals(""))
                return text.trim();
        }
        return "The SDM web service returned no error text (" + doc.getDocumentElement().getAttribute("event") + ")";
    }

    /**
     * The item id (CDM_ITEM_ID) of the item the reply is about, null if there is none.
     */
    public String getItemID(Document doc)
    {
        if (doc == null || doc.getDocumentElement() == null)
            return null;
        NodeList items = doc.getDocumentElement().getElementsByTagName(REPLY_ITEM_TAG);
        if (items.getLength() == 0)
            return null;
        Element item = (Element) items.item(0);
        if (!item.hasAttribute("CDM_ITEM_ID"))
            return null;
        return item.getAttribute("CDM_ITEM_ID");
    }

    // the property elements (named tag) right under parent
    private Vector childProperties(Element parent, String tag)
    {
        Vector props = new Vector();
        if (parent == null)
            return props;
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
