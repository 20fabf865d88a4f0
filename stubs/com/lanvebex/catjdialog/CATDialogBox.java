// Stand-in for the CATJDialog dialog box: the top widget of a dialog, with its buttons OK, APPLY, CANCEL, CLOSE
// (title and enable state each); the console's ok/apply/cancel fire the "ok"/"apply"/"cancel" notifications.
package com.lanvebex.catjdialog;

import java.util.Vector;

public class CATDialogBox extends CATFrame
{
    private static final String[] BUTTONS = { "OK", "APPLY", "CANCEL", "CLOSE" };

    private Vector buttons = new Vector();
    private String[] buttonTitles = { "OK", "Apply", "Cancel", "Close" };
    private boolean[] buttonEnable = { true, true, true, true };

    public CATDialogBox(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public String getNLS(String key, String catalog)
    {
        return getSession().getMessageCatalog().get(catalog, key);
    }

    public CATNotification getOKNotification()
    {
        return getNotification("ok");
    }

    public CATNotification getAPPLYNotification()
    {
        return getNotification("apply");
    }

    public CATNotification getCANCELNotification()
    {
        return getNotification("cancel");
    }

    public void setOKTitle(String title)
    {
        buttonTitles[index("OK")] = title;
    }

    public void setAPPLYTitle(String title)
    {
        buttonTitles[index("APPLY")] = title;
    }

    public void setOKEnable(boolean enable)
    {
        buttonEnable[index("OK")] = enable;
    }

    public void setAPPLYEnable(boolean enable)
    {
        buttonEnable[index("APPLY")] = enable;
    }

    // ---- stand-in only ----

    /** Sets the buttons from a comma list of OK, APPLY, CANCEL, CLOSE. */
    public void setButtons(String list)
    {
        buttons.removeAllElements();
        String[] names = list.split(",");
        for (int i = 0; i < names.length; i++)
        {
            String b = names[i].trim().toUpperCase();
            if (index(b) >= 0 && !buttons.contains(b))
                buttons.addElement(b);
        }
    }

    public Vector getButtons()
    {
        return buttons;
    }

    public boolean hasButton(String button)
    {
        return buttons.contains(button.toUpperCase());
    }

    public String getButtonTitle(String button)
    {
        return buttonTitles[index(button)];
    }

    public boolean getButtonEnable(String button)
    {
        return buttonEnable[index(button)];
    }

    private static int index(String button)
    {
        for (int i = 0; i < BUTTONS.length; i++)
            if (BUTTONS[i].equalsIgnoreCase(button))
                return i;
        return -1;
    }
}
