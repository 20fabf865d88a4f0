// Stand-in for the ENOVIA web server data object (a PLM object handed to the workflow plugin); no members are used.
package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIDataObject
{
}
