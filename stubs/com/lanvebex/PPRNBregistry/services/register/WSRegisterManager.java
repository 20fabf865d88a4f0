// Stand-in for the portal web-service register: one session token per (session, service name).
package com.lanvebex.PPRNBregistry.services.register;

import java.util.Hashtable;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.SessionToken;

public class WSRegisterManager
{
    private static Hashtable managers = new Hashtable();
    private Hashtable tokens = new Hashtable();

    public static synchronized WSRegisterManager getRegisterManager(CATSession session)
    {
        WSRegisterManager manager = (WSRegisterManager) managers.get(session);
        if (manager == null)
        {
            manager = new WSRegisterManager();
            managers.put(session, manager);
        }
        return manager;
    }

    public synchronized SessionToken getSessionToken(String serviceName)
    {
        SessionToken token = (SessionToken) tokens.get(serviceName);
        if (token == null)
        {
            token = new SessionToken();
            tokens.put(serviceName, token);
        }
        return token;
    }
}
