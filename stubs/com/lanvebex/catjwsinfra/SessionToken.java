// Stand-in for the CATJ web-service session token (the registered service name and the user session).
package com.lanvebex.catjwsinfra;

public class SessionToken
{
    private String serviceName;
    private Object session;

    public SessionToken(String serviceName, Object session)
    {
        this.serviceName = serviceName;
        this.session = session;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public Object getSession()
    {
        return session;
    }

    public String toString()
    {
        return "SessionToken[" + serviceName + "]";
    }
}
