// Stand-in for the portal warning box: shows the SDMPromptMsg text of the volatile MSG_CODE; `pick OK|CANCEL`
// (or ok / cancel) sets the volatile property BUTTON_SELECTED and closes.
package com.lanvebex.portal;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATNotification;

public class WarningMsgBox extends PortalDialog
{
    public WarningMsgBox()
    {
        super("WarningMsgBox", "Warning", "OK,CANCEL");
    }

    protected void opened()
    {
        getSession().setVolatileProperty("BUTTON_SELECTED", null);
        String code = (String) getSession().getVolatileProperty("MSG_CODE");
        line(code == null ? "" : getSession().getMessageCatalog().get("SDMPromptMsg", code));
    }

    public void onButton(CATDialog dialog, CATNotification notification, Object data)
    {
        pick((String) data);
    }

    public String pick(String args)
    {
        String button = args.trim().toUpperCase();
        if (!button.equals("OK") && !button.equals("CANCEL"))
            return "usage: " + getPickUsage();
        getSession().setVolatileProperty("BUTTON_SELECTED", button);
        close();
        return null;
    }

    public String getPickUsage()
    {
        return "pick OK|CANCEL";
    }
}
