// Stand-in for the PPR attribute list definition: an ordered list of PPRAttributeDefinition.
package com.lanvebex.PPRNBbase.interfaces.implementation;

import java.util.Vector;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;

public class PPRAttributesDefinition implements PPRAttributesDefinitionIF
{
    private Vector attributes = new Vector();

    public void add(PPRAttributeDefinition def)
    {
        attributes.addElement(def);
    }

    public int getAttributesCount()
    {
        return attributes.size();
    }

    public PPRNLSString getAttributeName(int index)
    {
        return ((PPRAttributeDefinition) attributes.elementAt(index)).getName();
    }

    public int getAttributeType(int index)
    {
        return ((PPRAttributeDefinition) attributes.elementAt(index)).getType();
    }
}
