// Stand-in for the ENOVIA CES PLM query interface (attributes of a PLM part); implemented by the PLM connector stand-in.
package com.lanvebex.ENOVCESInterfaces.CESPLMInterface;

import java.util.HashMap;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;

public interface CESPLMQueryAdapterIF
{
    public Object getObjectAttributeValue(PortalUID uid, String attrName, HashMap params) throws Exception;

    public PPRAttributesDefinitionIF getAttributes(String plmType, HashMap params) throws Exception;
}
