// Stand-in for the CATJSystem trace monitor interface.
package com.lanvebex.catjsystem.catjsymonitor;

public interface CATIMonitor
{
    public void traceText(String text);
}
