// Stand-in for the portal object identifier: domain, environment, type, id and named parameters.
// String form (toString, parsed back by getPortalUID(String)), each part URL-encoded (UTF-8):
//   domain/environment/type/id?name=value&name=value
package com.lanvebex.PPRNBbase.uid;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Vector;

public class PortalUID
{
    private String domain;
    private String environment;
    private String id;
    private String type;
    private Vector names = new Vector();
    private Hashtable values = new Hashtable();

    private PortalUID(String domain, String environment, String id, String type)
    {
        this.domain = domain == null ? "" : domain;
        this.environment = environment == null ? "" : environment;
        this.id = id == null ? "" : id;
        this.type = type == null ? "" : type;
    }

    public static PortalUID getPortalUID(String domain, String environment, String id, String type)
    {
        return new PortalUID(domain, environment, id, type);
    }

    /** Parses the form toString() produces; null for null or a text not of that form. */
    public static PortalUID getPortalUID(String uid)
    {
        if (uid == null)
            return null;
        String params = null;
        int q = uid.indexOf('?');
        if (q >= 0)
        {
            params = uid.substring(q + 1);
            uid = uid.substring(0, q);
        }
        String[] parts = uid.split("/", -1);
        if (parts.length != 4)
            return null;
        PortalUID puid = new PortalUID(decode(parts[0]), decode(parts[1]), decode(parts[3]), decode(parts[2]));
        if (params != null && params.length() > 0)
        {
            String[] pairs = params.split("&");
            for (int i = 0; i < pairs.length; i++)
            {
                int eq = pairs[i].indexOf('=');
                if (eq > 0)
                    puid.addParameter(decode(pairs[i].substring(0, eq)), decode(pairs[i].substring(eq + 1)));
            }
        }
        return puid;
    }

    public void addParameter(String name, String value)
    {
        if (value == null)
            value = "";
        if (!values.containsKey(name))
            names.addElement(name);
        values.put(name, value);
    }

    /** A copy of the named parameters. */
    public Hashtable extractParameters()
    {
        return new Hashtable(values);
    }

    public String getDomain()
    {
        return domain;
    }

    public String getEnvironment()
    {
        return environment;
    }

    public String getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append(encode(domain)).append('/').append(encode(environment)).append('/');
        buf.append(encode(type)).append('/').append(encode(id));
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String) names.elementAt(i);
            buf.append(i == 0 ? '?' : '&').append(encode(name)).append('=').append(encode((String) values.get(name)));
        }
        return buf.toString();
    }

    private static String encode(String s)
    {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String decode(String s)
    {
        try
        {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            return s;
        }
    }
}
