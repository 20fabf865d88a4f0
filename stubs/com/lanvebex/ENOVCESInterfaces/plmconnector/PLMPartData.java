// Stand-in for the PLM system's database behind the PLM connector: the parts of one PLM domain, read from a
// plain data file (a file path, or a classpath resource such as /plm/parts.properties). Keys:
//   server.name, server.port                  the PLM server
//   type.<TYPE>.attributes=A,B,...            the attributes of a PLM type, in order
//   attr.<A>=<type code>|<NLS name>           type codes as PPRAttributesDefinitionIF.getAttributeType:
//                                             0 string, 1 integer, 3 boolean, 5 float, 10 date
//   part.<ID>.type=<TYPE>, part.<ID>.<A>=v    a part (ID = the id of its PortalUID) and its values
package com.lanvebex.ENOVCESInterfaces.plmconnector;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class PLMPartData
{
    private static Hashtable loaded = new Hashtable();

    private Properties data = new Properties();

    private PLMPartData()
    {
    }

    /** The data of the source, read once; an unreadable source gives no parts. */
    public static synchronized PLMPartData get(String source)
    {
        PLMPartData partData = (PLMPartData) loaded.get(source);
        if (partData == null)
        {
            partData = new PLMPartData();
            InputStream in = null;
            try
            {
                File file = new File(source);
                if (file.isFile())
                    in = new FileInputStream(file);
                else
                    in = PLMPartData.class.getResourceAsStream(source);
                if (in != null)
                    partData.data.load(in);
                else
                    System.err.println("PLM connector: no data file " + source);
            }
            catch (Exception e)
            {
                System.err.println("PLM connector: cannot read " + source + ": " + e);
            }
            finally
            {
                try
                {
                    if (in != null)
                        in.close();
                }
                catch (Exception e)
                {
                }
            }
            loaded.put(source, partData);
        }
        return partData;
    }

    public String getServerName()
    {
        return data.getProperty("server.name");
    }

    public String getServerPort()
    {
        return data.getProperty("server.port");
    }

    /** The PLM type of the part, null for an unknown part. */
    public String getPartType(String partId)
    {
        return data.getProperty("part." + partId + ".type");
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
        String list = data.getProperty("type." + plmType + ".attributes");
        if (list != null)
        {
            StringTokenizer tok = new StringTokenizer(list, ",");
            while (tok.hasMoreTokens())
            {
                String name = tok.nextToken().trim();
                if (name.length() > 0)
                    names.addElement(name);
            }
        }
        return names;
    }

    /** The type code of an attribute (0 when not given). */
    public int getAttributeType(String attrName)
    {
        String def = data.getProperty("attr." + attrName, "");
        int bar = def.indexOf('|');
        String code = (bar >= 0 ? def.substring(0, bar) : def).trim();
        try
        {
            return Integer.parseInt(code);
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /** The display name of an attribute (its name when not given). */
    public String getAttributeNLS(String attrName)
    {
        String def = data.getProperty("attr." + attrName, "");
        int bar = def.indexOf('|');
        if (bar < 0 || def.substring(bar + 1).trim().length() == 0)
            return attrName;
        return def.substring(bar + 1).trim();
    }
}
