// Stand-in for the PPR NLS string: an internal name and its display text (or catalog key).
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.catjsystem.CATSession;

public class PPRNLSString
{
    private String internalName;
    private String nlsName;

    public PPRNLSString(String name)
    {
        this(name, name);
    }

    public PPRNLSString(String internalName, String nlsName)
    {
        this.internalName = internalName;
        this.nlsName = nlsName;
    }

    public String getInternalName()
    {
        return internalName;
    }

    public String getNLSName(CATSession session)
    {
        return nlsName;
    }
}
