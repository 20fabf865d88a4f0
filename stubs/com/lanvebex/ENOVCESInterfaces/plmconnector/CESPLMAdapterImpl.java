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
        partData = new PLMPartData(source);
    }

    public String getPLMServerName(HashMap params)
    {
        return partData.getServerName();
    }

    public String getPLMServerPort(HashMap params)
    {
        return partData.getServerPort();
    }
}
