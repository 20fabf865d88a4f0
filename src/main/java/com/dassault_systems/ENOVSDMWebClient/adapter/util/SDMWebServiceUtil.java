package com.dassault_systems.ENOVSDMWebClient.adapter.util;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Helpers around the replies of the SDM web service.
 */
public class SDMWebServiceUtil
{
    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

    /**
     * Parses an XML string (a web-service reply, a mapping description) into a Document.
     * Returns null when the string is null, empty or not well-formed XML.
     */
    public static Document parseXml(String xml)
    {
        if (xml == null || xml.trim().equals(""))
        {
            trace.traceText("SDMWebServiceUtil.parseXml: nothing to parse");
            return null;
        }
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // errors come back as exceptions, not printed
            builder.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException e) { }
                public void error(SAXParseException e) throws SAXException { throw e; }
                public void fatalError(SAXParseException e) throws SAXException { throw e; }
            });
            return builder.parse(new InputSource(new StringReader(xml)));
        }
        catch (Exception e)
        {
            trace.traceText("SDMWebServiceUtil.parseXml: not parsable: " + e.getMessage());
            return null;
        }
    }
}
