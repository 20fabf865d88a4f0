// Stand-in for the PPR attribute list definition (table columns / PLM attributes with their types).
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;

public interface PPRAttributesDefinitionIF
{
    public int getAttributesCount();

    public PPRNLSString getAttributeName(int index);

    public int getAttributeType(int index);
}
