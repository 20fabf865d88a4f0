// Stand-in for the CATJ web-service registry: findService(urn) makes the implementation class named in the URN
// ("urn:com:lanvebex:<Impl>:<WS>:<Impl>" -> com.lanvebex.sdmwebservices.<Impl>) once, by reflection, and keeps it.
package com.lanvebex.catjwsinfra;

import java.util.Hashtable;

public class CATServiceManager
{
    private static CATServiceManager instance = new CATServiceManager();
    private Hashtable services = new Hashtable();

    public static CATServiceManager getInstance()
    {
        return instance;
    }

    public synchronized Object findService(String urn)
    {
        Object service = services.get(urn);
        if (service != null)
            return service;
        String[] parts = urn.split(":");
        String className = "com.lanvebex.sdmwebservices." + parts[parts.length - 1];
        try
        {
            service = Class.forName(className).getConstructor().newInstance();
        }
        catch (Exception e)
        {
            throw new IllegalStateException("no service for " + urn + " (" + className + "): " + e, e);
        }
        services.put(urn, service);
        return service;
    }
}
