// Stand-in for the CATJDialog session manager: the named command windows (document managers) of a session.
package com.lanvebex.catjdialog;

import java.util.Hashtable;

import com.lanvebex.catjsystem.CATSession;

public class CATSessionManager
{
    private static Hashtable managers = new Hashtable();
    private Hashtable windows = new Hashtable();

    public static synchronized CATSessionManager getSessionManager(CATSession session)
    {
        CATSessionManager manager = (CATSessionManager) managers.get(session);
        if (manager == null)
        {
            manager = new CATSessionManager();
            managers.put(session, manager);
        }
        return manager;
    }

    /** The command window of that name, or null if none was made. */
    public CATDocumentManager getCommandWindow(String name)
    {
        return (CATDocumentManager) windows.get(name);
    }

    public CATDocumentManager newCommandWindow(String name, boolean visible)
    {
        CATDocumentManager window = new CATDocumentManager(name);
        windows.put(name, window);
        return window;
    }

    static synchronized void reset()
    {
        managers.clear();
    }
}
