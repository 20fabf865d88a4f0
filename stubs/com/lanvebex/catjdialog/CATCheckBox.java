// Stand-in for the CATJDialog check box: keeps its state; console `check NAME true|false` sets it and fires "activate".
package com.lanvebex.catjdialog;

public class CATCheckBox extends CATDialog
{
    private boolean state;

    public CATCheckBox(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public boolean getState()
    {
        return state;
    }

    public void setState(boolean state)
    {
        this.state = state;
    }
}
