// Stand-in for the CATJDialog dialog frame: the titled frame inside a dialog box.
package com.lanvebex.catjdialog;

public class CATDialogFrame extends CATFrame
{
    public CATDialogFrame(CATDialog parent, String name)
    {
        super(parent, name);
    }
}
