// Stand-in for the PPR attribute definition: name, text alignment and attribute type
// (type codes as the code reads them: 3 = boolean; 0 = string/default).
package com.lanvebex.PPRNBbase.interfaces.implementation;

public class PPRAttributeDefinition
{
    private PPRNLSString name;
    private int alignment;
    private int type;

    public PPRAttributeDefinition(PPRNLSString name, int alignment)
    {
        this(name, alignment, 0);
    }

    public PPRAttributeDefinition(PPRNLSString name, int alignment, int type)
    {
        this.name = name;
        this.alignment = alignment;
        this.type = type;
    }

    public PPRNLSString getName()
    {
        return name;
    }

    public int getAlignment()
    {
        return alignment;
    }

    public int getType()
    {
        return type;
    }
}
