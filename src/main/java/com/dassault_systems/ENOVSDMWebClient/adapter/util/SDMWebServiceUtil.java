package com.dassault_systems.ENOVSDMWebClient.adapter.util;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Helpers around the replies of the SDM web service.
 */
public class SDMWebServiceUtil
{
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    /**
     * Parses an XML string (a web-service reply, a mapping description) into a Document.
     * Returns null when the string is null or not XML.
     */
    public static Document parseXml(String xml)
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        }
        catch (Exception e)
        {
            trace.traceText("SDMWebServiceUtil.parseXml: not parsable: " + e);
            return null;
        }
    }
}
