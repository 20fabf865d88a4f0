// Stand-in for the PLM connector's query adapter (ENOVIA CES CESPLMQueryAdapterIF implementation): answers the
// attribute values of a PLM part named by its PortalUID, and the attribute definitions of a PLM type, from the
// PLMPartData of its source.
package com.lanvebex.ENOVCESInterfaces.plmconnector;

import java.util.HashMap;
import java.util.Vector;

import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.uid.PortalUID;

public class CESPLMQueryAdapterImpl implements CESPLMQueryAdapterIF
{
    private PLMPartData partData;

    public CESPLMQueryAdapterImpl(String source)
    {
        partData = new PLMPartData(source);
    }

    /** The value, null for an unknown part or an attribute it has no value for. */
    public Object getObjectAttributeValue(PortalUID uid, String attrName, HashMap params)
    {
        return partData.getValue(uid.getId(), attrName);
    }

    /** The attributes of the type (internal name, NLS name, type code). */
    public PPRAttributesDefinitionIF getAttributes(String plmType, HashMap params)
    {
        PPRAttributesDefinition def = new PPRAttributesDefinition();
        Vector names = partData.getAttributeNames(plmType);
        for (int i = 0; i < names.size(); i++)
        {
            String name = (String) names.elementAt(i);
            def.add(new PPRAttributeDefinition(new PPRNLSString(name, partData.getAttributeNLS(name)), 0,
                    partData.getAttributeType(name)));
        }
        return def;
    }
}
