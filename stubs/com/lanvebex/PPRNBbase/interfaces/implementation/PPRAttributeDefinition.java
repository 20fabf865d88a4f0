// Stand-in for the PPR attribute definition: name and attribute type (the text alignment is not kept)
// (type codes as the code reads them: 3 = boolean; 0 = string/default).
package com.lanvebex.PPRNBbase.interfaces.implementation;

public class PPRAttributeDefinition
{
    private PPRNLSString name;
    private int type;

    public PPRAttributeDefinition(PPRNLSString name, int alignment)
    {
        this(name, alignment, 0);
    }

    public PPRAttributeDefinition(PPRNLSString name, int alignment, int type)
    {
        this.name = name;
        this.type = type;
    }

    public PPRNLSString getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }
}
