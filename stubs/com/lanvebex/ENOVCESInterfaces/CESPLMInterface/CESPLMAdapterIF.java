// Stand-in for the ENOVIA CES PLM adapter interface (PLM server of a part); implemented by the PLM connector stand-in.
package com.lanvebex.ENOVCESInterfaces.CESPLMInterface;

import java.util.HashMap;

public interface CESPLMAdapterIF
{
    public String getPLMServerName(HashMap params) throws Exception;

    public String getPLMServerPort(HashMap params) throws Exception;
}
