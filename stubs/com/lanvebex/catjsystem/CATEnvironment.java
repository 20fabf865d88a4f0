// Stand-in for the CATJSystem session environment (the type of CATSession.getEnv()): values are system properties.
package com.lanvebex.catjsystem;

public class CATEnvironment
{
    public String getValue(String name, String dflt)
    {
        return System.getProperty(name, dflt);
    }
}
