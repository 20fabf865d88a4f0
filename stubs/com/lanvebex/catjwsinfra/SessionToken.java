// Stand-in for the CATJ web-service session token (the web service stand-in only checks that there is one).
package com.lanvebex.catjwsinfra;

public class SessionToken
{
}
