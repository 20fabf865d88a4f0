// Stand-in for the CATJDialog label: a title with a display level.
package com.lanvebex.catjdialog;

public class CATLabel extends CATDialog
{
    private int level;

    public CATLabel(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public void setLevel(int level)
    {
        this.level = level;
    }

    public int getLevel()
    {
        return level;
    }
}
