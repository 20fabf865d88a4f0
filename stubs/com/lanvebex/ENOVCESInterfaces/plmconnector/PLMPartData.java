// Stand-in for the PLM system's database behind the PLM connector: the parts of one PLM domain, read from a
// plain data file (a classpath resource such as /plm/parts.properties). Keys:
//   server.name, server.port                  the PLM server
//   type.<TYPE>.attributes=A,B,...            the attributes of a PLM type, in order
//   attr.<A>=<type code>|<NLS name>           type codes as PPRAttributesDefinitionIF.getAttributeType:
//                                             0 string, 1 integer, 3 boolean, 5 float, 10 date
//   part.<ID>.<A>=v                           a value of a part (ID = the id of its PortalUID)
package com.lanvebex.ENOVCESInterfaces.plmconnector;

import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

public class PLMPartData
{
    private Properties data = new Properties();

    /** The data of the source; an unreadable source gives no parts. */
    public PLMPartData(String source)
    {
        try
        {
            InputStream in = PLMPartData.class.getResourceAsStream(source);
            data.load(in);
            in.close();
        }
        catch (Exception e)
        {
            System.err.println("PLM connector: cannot read " + source + ": " + e);
        }
    }

    public String getServerName()
    {
        return data.getProperty("server.name");
    }

    public String getServerPort()
    {
        return data.getProperty("server.port");
    }

    /** The value of an attribute of the part, null when the part has none. */
    public String getValue(String partId, String attrName)
    {
        return data.getProperty("part." + partId + "." + attrName);
    }

    /** The attribute names of a PLM type, in order. */
    public Vector getAttributeNames(String plmType)
    {
        Vector names = new Vector();
        String[] list = data.getProperty("type." + plmType + ".attributes").split(",");
        for (int i = 0; i < list.length; i++)
            names.addElement(list[i].trim());
        return names;
    }

    /** The type code of an attribute. */
    public int getAttributeType(String attrName)
    {
        return Integer.parseInt(data.getProperty("attr." + attrName).split("\\|")[0].trim());
    }

    /** The display name of an attribute. */
    public String getAttributeNLS(String attrName)
    {
        return data.getProperty("attr." + attrName).split("\\|")[1].trim();
    }
}
