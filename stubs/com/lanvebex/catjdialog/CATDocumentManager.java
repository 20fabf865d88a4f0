// Stand-in for the CATJDialog document manager: a stack of open dialogs. stack(name) opens the dialog named name:
// from its definition src/main/resources/dialogs/<name>.xml (see CATDialogLoader), else the portal stand-in
// com.lanvebex.portal.<name>, else an empty page that says so. unstack() closes the top dialog: fires its "destroy"
// callbacks, then the manager's "removechild" callbacks (those are called once: a callback registered on the
// manager serves the next close only).
package com.lanvebex.catjdialog;

import java.net.URL;
import java.util.Vector;

import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;
import com.lanvebex.portal.MessagePage;
import com.lanvebex.portal.PortalDialog;

public class CATDocumentManager
{
    private static Vector managers = new Vector();
    private static CATDocumentManager main;
    private static long clock;

    private String windowName;
    private Vector stack = new Vector();
    private long stamp;
    private CATDialog self;

    CATDocumentManager(String windowName)
    {
        this.windowName = windowName;
        self = new CATDialog(null, windowName == null ? "DocumentManager" : windowName);
        managers.addElement(this);
    }

    /** The document manager of the dialog the widget belongs to (the main one if it is in none). */
    public static synchronized CATDocumentManager getDocumentManager(CATDialog dialog)
    {
        if (dialog != null && dialog.getRoot().manager != null)
            return dialog.getRoot().manager;
        return getMain();
    }

    public CATDialog stack(String name, String parentName)
    {
        return open(name, null);
    }

    public void stackReplace(String name, String parentName)
    {
        unstack();
        open(name, null);
    }

    /** Opens the dialog (in a command window: the command) name with an argument (QueryBuilder: a field path). */
    public void activate(String name, String argument)
    {
        open(name, argument);
    }

    public void unstack()
    {
        if (stack.isEmpty())
            return;
        CATDialog root = (CATDialog) stack.remove(stack.size() - 1);
        root.fire("destroy", null, false, root);
        self.fire("removechild", null, true, root);
    }

    public void addCallback(CATNotification notification, Object target, String method, Object data)
    {
        self.addCallback(notification, target, method, data);
    }

    public CATNotification getRemoveChildNotification()
    {
        return self.getNotification("removechild");
    }

    public CATNotification getDestroyNotification()
    {
        return self.getNotification("destroy");
    }

    /** Shows the error in an error box (a message page closed with ok or cancel). */
    public void errorBox(CATPPRWidgetError error, String title, int level)
    {
        push(new MessagePage("ErrorBox", title, "Error: " + error.getMessage()), null);
    }

    // ---- stand-in only ----

    public static synchronized CATDocumentManager getMain()
    {
        if (main == null)
            main = new CATDocumentManager(null);
        return main;
    }

    /** The manager that opened a dialog last among those with an open dialog; null when no dialog is open. */
    public static synchronized CATDocumentManager getActive()
    {
        CATDocumentManager best = null;
        for (int i = 0; i < managers.size(); i++)
        {
            CATDocumentManager m = (CATDocumentManager) managers.elementAt(i);
            if (!m.stack.isEmpty() && (best == null || m.stamp > best.stamp))
                best = m;
        }
        return best;
    }

    /** The root widget of the top dialog, null if none is open. */
    public CATDialog getTop()
    {
        return stack.isEmpty() ? null : (CATDialog) stack.lastElement();
    }

    public String getWindowName()
    {
        return windowName;
    }

    /** The widget with that path (CATDialog.getPath()) in any open dialog, null if none. */
    public static synchronized CATDialog findByPath(String path)
    {
        if (path == null)
            return null;
        String[] names = path.split("/");
        for (int i = managers.size() - 1; i >= 0; i--)
        {
            Vector roots = ((CATDocumentManager) managers.elementAt(i)).stack;
            for (int j = roots.size() - 1; j >= 0; j--)
            {
                CATDialog d = (CATDialog) roots.elementAt(j);
                if (!names[0].equals(d.getName()))
                    continue;
                for (int k = 1; k < names.length && d != null; k++)
                {
                    CATDialog next = null;
                    for (int c = 0; c < d.children.size() && next == null; c++)
                        if (names[k].equals(((CATDialog) d.children.elementAt(c)).getName()))
                            next = (CATDialog) d.children.elementAt(c);
                    d = next;
                }
                if (d != null)
                    return d;
            }
        }
        return null;
    }

    /** Prints an error line (the console shows it; nothing is thrown). */
    public static void report(String text)
    {
        System.out.println("error: " + text);
    }

    public static synchronized void reset()
    {
        managers.clear();
        main = null;
        CATSessionManager.reset();
    }

    private CATDialog open(String name, String argument)
    {
        URL definition = CATDocumentManager.class.getResource("/dialogs/" + name + ".xml");
        if (definition != null)
        {
            CATDialogLoader loader = new CATDialogLoader();
            CATDialog root;
            try
            {
                root = loader.load(definition);
            }
            catch (Exception e)
            {
                report("cannot open dialog " + name + ": " + e);
                e.printStackTrace();
                return push(new MessagePage(name, name, "Dialog " + name + " could not be opened: " + e), null);
            }
            root.dialogName = name;
            push(root, null);
            loader.fireCreate();
            return root;
        }
        CATDialog portal = null;
        try
        {
            Class c = Class.forName("com.lanvebex.portal." + name);
            if (PortalDialog.class.isAssignableFrom(c))
                portal = (CATDialog) c.getConstructor().newInstance();
        }
        catch (Exception e)
        {
            // no portal stand-in of that name
        }
        if (portal == null)
            portal = new MessagePage(name, name, "No dialog definition for " + name + ": this page is empty.");
        return push(portal, argument);
    }

    private CATDialog push(CATDialog root, String argument)
    {
        synchronized (CATDocumentManager.class)
        {
            root.manager = this;
            stack.addElement(root);
            stamp = ++clock;
        }
        if (root instanceof PortalDialog)
            ((PortalDialog) root).open(argument);
        return root;
    }
}
