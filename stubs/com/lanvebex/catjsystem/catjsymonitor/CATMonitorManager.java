// Stand-in for the CATJSystem monitor manager: a monitor NAME traces to standard error only when the
// system property NAME is "true" (e.g. -DSDMLog=true); otherwise it is silent.
package com.lanvebex.catjsystem.catjsymonitor;

import java.util.Hashtable;

public class CATMonitorManager
{
    private static Hashtable monitors = new Hashtable();

    public static synchronized CATIMonitor get(String name)
    {
        CATIMonitor monitor = (CATIMonitor) monitors.get(name);
        if (monitor == null)
        {
            monitor = new Monitor(name);
            monitors.put(name, monitor);
        }
        return monitor;
    }

    static class Monitor implements CATIMonitor
    {
        private String name;

        Monitor(String name)
        {
            this.name = name;
        }

        public void traceText(String text)
        {
            if ("true".equalsIgnoreCase(System.getProperty(name)))
                System.err.println("[" + name + "] " + text);
        }
    }
}
