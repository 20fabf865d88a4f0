// Stand-in for the CATJ web-service infrastructure exception thrown by web service calls.
package com.lanvebex.catjwsinfra;

public class CATServiceException extends Exception
{
    public CATServiceException(String message)
    {
        super(message);
    }
}
