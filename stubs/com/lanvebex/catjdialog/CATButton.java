// Stand-in for the CATJDialog push button: console `click NAME` fires its "activate" notification.
package com.lanvebex.catjdialog;

public class CATButton extends CATDialog
{
    public CATButton(CATDialog parent, String name)
    {
        super(parent, name);
    }
}
