// Stand-in for the CATJDialog web part frame: a titled frame.
package com.lanvebex.catjdialog;

public class CATWebPartFrame extends CATFrame
{
    public CATWebPartFrame(CATDialog parent, String name)
    {
        super(parent, name);
    }
}
