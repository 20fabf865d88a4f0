// Stand-in for the CATJSystem message catalog: get(catalog, key) reads src/main/resources/nls/<catalog>.properties
// (classpath /nls/<catalog>.properties, UTF-8); the key itself when the catalog or the key is missing.
package com.lanvebex.catjsystem;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Properties;

public class CATMessageCatalog
{
    private Hashtable catalogs = new Hashtable();

    public String get(String catalog, String key)
    {
        if (catalog == null || key == null)
            return key;
        String value = getCatalog(catalog).getProperty(key);
        return value == null ? key : value;
    }

    private synchronized Properties getCatalog(String catalog)
    {
        Properties props = (Properties) catalogs.get(catalog);
        if (props == null)
        {
            props = new Properties();
            InputStream in = CATMessageCatalog.class.getResourceAsStream("/nls/" + catalog + ".properties");
            if (in != null)
            {
                try
                {
                    props.load(new InputStreamReader(in, "UTF-8"));
                    in.close();
                }
                catch (java.io.IOException e)
                {
                    System.err.println("cannot read catalog " + catalog + ": " + e);
                }
            }
            catalogs.put(catalog, props);
        }
        return props;
    }
}
