// Stand-in for the CATJDialog label: a title (the display level is not kept).
package com.lanvebex.catjdialog;

public class CATLabel extends CATDialog
{
    public CATLabel(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public void setLevel(int level)
    {
    }
}
