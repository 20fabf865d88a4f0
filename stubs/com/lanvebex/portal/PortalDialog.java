// Stand-in for the portal's own dialogs that the code opens by name (they have no definition file): a dialog box
// whose content is labels; the console user answers with `pick ...` (see each subclass), ok or cancel.
package com.lanvebex.portal;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;

public abstract class PortalDialog extends CATDialogBox
{
    /** The argument the dialog was activated with (QueryBuilder: the path of the field to fill). */
    protected String argument;
    private int lines;

    protected PortalDialog(String name, String title, String buttons)
    {
        super(null, name);
        setTitle(title);
        setButtons(buttons);
        addCallback(getOKNotification(), this, "onButton", "OK");
        addCallback(getCANCELNotification(), this, "onButton", "CANCEL");
    }

    /** Called by the document manager once the dialog is on its stack. */
    public void open(String argument)
    {
        this.argument = argument;
        opened();
    }

    /** The user's choice (console `pick ARGS`); returns an error text, or null when accepted. Here: closes. */
    public String pick(String args)
    {
        close();
        return null;
    }

    /** What `pick` takes, shown by the console. */
    public String getPickUsage()
    {
        return "pick (closes)";
    }

    /** ok / cancel buttons: close without a choice (subclasses may record the button). */
    public void onButton(CATDialog dialog, CATNotification notification, Object data)
    {
        close();
    }

    protected void opened()
    {
    }

    protected void close()
    {
        CATDocumentManager.getDocumentManager(this).unstack();
    }

    /** Adds a line of text to the dialog (a label). */
    protected void line(String text)
    {
        new CATLabel(this, "line" + (++lines)).setTitle(text);
    }
}
