// Stand-in for the PLM connector's part adapter (ENOVIA CES CESPLMAdapterIF implementation): the PLM server
// name and port of the domain, from the PLMPartData of its source.
package com.lanvebex.ENOVCESInterfaces.plmconnector;

import java.util.HashMap;

import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;

public class CESPLMAdapterImpl implements CESPLMAdapterIF
{
    private PLMPartData partData;

    public CESPLMAdapterImpl(String source)
    {
        partData = PLMPartData.get(source);
    }

    public String getPLMServerName(HashMap params) throws Exception
    {
        String name = partData.getServerName();
        if (name == null)
            throw new Exception("PLM connector: no server name");
        return name;
    }

    public String getPLMServerPort(HashMap params) throws Exception
    {
        String port = partData.getServerPort();
        if (port == null)
            throw new Exception("PLM connector: no server port");
        return port;
    }
}
