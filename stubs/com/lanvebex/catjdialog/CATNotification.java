// Stand-in for the CATJDialog notification: an event kind ("create", "ok", "activate", ...) of one widget or document manager.
package com.lanvebex.catjdialog;

public class CATNotification
{
    private String kind;

    public CATNotification(String kind)
    {
        this.kind = kind;
    }

    public String getKind()
    {
        return kind;
    }
}
