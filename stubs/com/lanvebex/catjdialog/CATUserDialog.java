// Stand-in for the CATJDialog user dialog: the base of the dialog classes a definition names; the document
// manager makes it with its no-arg constructor and injects the widgets into its public fields.
package com.lanvebex.catjdialog;

public class CATUserDialog
{
    public CATUserDialog()
    {
    }

    public CATUserDialog(CATDialog parent, String name, String resource)
    {
    }
}
