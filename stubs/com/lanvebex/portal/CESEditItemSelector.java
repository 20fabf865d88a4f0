// Stand-in for the portal valid-values selector of a pointer property (CESEditItemSelector): `pick db=value;db=value`
// sets the session property DBNAME_VALUE (Hashtable dbname -> value) and closes.
package com.lanvebex.portal;

import java.util.Hashtable;

public class CESEditItemSelector extends PortalDialog
{
    public CESEditItemSelector()
    {
        super("CESEditItemSelector", "Select a value", "CANCEL");
    }

    protected void opened()
    {
        line("Values of " + getSession().getProperty("POINTER_DBNAME"));
    }

    public String pick(String args)
    {
        Hashtable values = new Hashtable();
        String[] pairs = args.split(";");
        for (int i = 0; i < pairs.length; i++)
        {
            int eq = pairs[i].indexOf('=');
            if (eq <= 0)
                return "usage: " + getPickUsage();
            values.put(pairs[i].substring(0, eq).trim(), pairs[i].substring(eq + 1).trim());
        }
        getSession().setProperty("DBNAME_VALUE", values);
        close();
        return null;
    }

    public String getPickUsage()
    {
        return "pick DBNAME=VALUE;DBNAME=VALUE...";
    }
}
