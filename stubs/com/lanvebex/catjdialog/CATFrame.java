// Stand-in for the CATJDialog frame: a container of widgets.
package com.lanvebex.catjdialog;

import java.util.Enumeration;
import java.util.Vector;

public class CATFrame extends CATDialog
{
    public CATFrame(CATDialog parent, String name)
    {
        super(parent, name);
    }

    /** The child named name (a direct child first, else any descendant); null if none. */
    public CATDialog getChild(String name)
    {
        for (int i = 0; i < children.size(); i++)
        {
            CATDialog d = (CATDialog) children.elementAt(i);
            if (name.equals(d.getName()))
                return d;
        }
        for (int i = 0; i < children.size(); i++)
        {
            CATDialog d = ((CATDialog) children.elementAt(i)).find(name);
            if (d != null)
                return d;
        }
        return null;
    }

    /** The direct children (a copy, so they may be destroyed while enumerating). */
    public Enumeration getChildren()
    {
        return new Vector(children).elements();
    }

    /** Layout constraints: not kept, the console does not lay widgets out. */
    public void setConstraints(CATDialog child, GC gc)
    {
    }
}
