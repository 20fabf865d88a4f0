// Stand-in for the CATJDialog toolbar/menu notification: carries the command (item label) the user chose.
package com.lanvebex.catjdialog;

public class CATMenuNotification extends CATNotification
{
    private String command;

    public CATMenuNotification(String kind, String command)
    {
        super(kind);
        this.command = command;
    }

    public String getCommand()
    {
        return command;
    }
}
