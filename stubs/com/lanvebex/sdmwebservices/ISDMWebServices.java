// Stand-in for the SDM web service interface (implemented by the stand-in SDMWebServicesImpl).
package com.lanvebex.sdmwebservices;

import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.sdmwebservices.types.Parameter;

public interface ISDMWebServices
{
    public String executeCommand(SessionToken token, Parameter[] params) throws CATServiceException;
}
