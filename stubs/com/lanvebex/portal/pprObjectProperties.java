// Stand-in for the portal object properties page: shows the volatile PortalUID (the object just created) and its
// parameters; pick, ok or cancel closes it.
package com.lanvebex.portal;

import java.util.Iterator;
import java.util.TreeMap;

import com.lanvebex.PPRNBbase.uid.PortalUID;

public class pprObjectProperties extends PortalDialog
{
    public pprObjectProperties()
    {
        super("pprObjectProperties", "Object properties", "CLOSE");
    }

    protected void opened()
    {
        Object uid = getSession().getVolatileProperty("PortalUID");
        if (!(uid instanceof PortalUID))
        {
            line("No object (volatile PortalUID not set)");
            return;
        }
        PortalUID puid = (PortalUID) uid;
        line("Object " + puid.getType() + " " + puid.getId() + " (" + puid.getDomain() + "/" + puid.getEnvironment() + ")");
        TreeMap params = new TreeMap(puid.extractParameters());
        for (Iterator it = params.keySet().iterator(); it.hasNext();)
        {
            String name = (String) it.next();
            line(name + " = " + params.get(name));
        }
    }
}
