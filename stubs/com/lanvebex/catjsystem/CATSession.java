// Stand-in for the CATJSystem user session: one per JVM; persistent and volatile properties, environment values
// (system properties), the message catalogs. At login (creation) it sets the property STATE from the system
// property STATE, default "RELEASED".
package com.lanvebex.catjsystem;

import java.util.Hashtable;
import java.util.TreeMap;

public class CATSession
{
    private static CATSession current;

    private Hashtable properties = new Hashtable();
    private Hashtable volatileProperties = new Hashtable();
    private CATEnvironment env = new CATEnvironment();
    private CATMessageCatalog catalog = new CATMessageCatalog();

    private CATSession()
    {
        properties.put("STATE", System.getProperty("STATE", "RELEASED"));
    }

    public static synchronized CATSession getCurrentSession()
    {
        if (current == null)
            current = new CATSession();
        return current;
    }

    /** Stand-in only: logs out; the next getCurrentSession() logs in a new session (no open dialog, no status). */
    public static synchronized void reset()
    {
        current = null;
        com.lanvebex.catjdialog.CATDocumentManager.reset();
        com.lanvebex.pprnblcabase.utils.LCAJDialogUtils.clear();
    }

    public Object getProperty(String name)
    {
        return name == null ? null : properties.get(name);
    }

    public void setProperty(String name, Object value)
    {
        put(properties, name, value);
    }

    public void removeProperty(String name)
    {
        put(properties, name, null);
    }

    public Object getVolatileProperty(String name)
    {
        return name == null ? null : volatileProperties.get(name);
    }

    public void setVolatileProperty(String name, Object value)
    {
        put(volatileProperties, name, value);
    }

    public CATEnvironment getEnv()
    {
        return env;
    }

    public CATMessageCatalog getMessageCatalog()
    {
        return catalog;
    }

    /** Stand-in only: the persistent properties, sorted by name. */
    public TreeMap getProperties()
    {
        return new TreeMap(properties);
    }

    /** Stand-in only: the volatile properties, sorted by name. */
    public TreeMap getVolatileProperties()
    {
        return new TreeMap(volatileProperties);
    }

    /** Sets the value of name in table; a null value removes it. */
    private static void put(Hashtable table, String name, Object value)
    {
        if (name == null)
            return;
        if (value == null)
            table.remove(name);
        else
            table.put(name, value);
    }
}
