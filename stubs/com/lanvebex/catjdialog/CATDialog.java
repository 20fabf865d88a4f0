// Stand-in for the CATJDialog widget base class: name, parent and children, title, enable and visibility state,
// and callbacks called by name (reflection on public void m(CATDialog, CATNotification, Object)).
package com.lanvebex.catjdialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import com.lanvebex.catjsystem.CATSession;

public class CATDialog
{
    protected String name;
    protected CATDialog parent;
    protected Vector children = new Vector();
    protected String title;
    protected boolean enable = true;
    protected boolean visible = true;
    /** Callbacks: Object[] {CATNotification, target, method name, data}, in registration order. */
    private Vector callbacks = new Vector();
    private Hashtable notifications = new Hashtable();
    /** Set on the root widget of an open dialog: its document manager and the name it was opened with. */
    CATDocumentManager manager;
    String dialogName;

    public CATDialog(CATDialog parent, String name)
    {
        this.parent = parent;
        this.name = name;
        if (parent != null)
            parent.children.addElement(this);
    }

    public String getName()
    {
        return name;
    }

    public CATSession getSession()
    {
        return CATSession.getCurrentSession();
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setEnable(boolean enable)
    {
        this.enable = enable;
    }

    public boolean getEnable()
    {
        return enable;
    }

    public void setVisibility(boolean visible)
    {
        this.visible = visible;
    }

    public boolean getVisibility()
    {
        return visible;
    }

    /** Removes the widget from its parent. */
    public void requestDestruction()
    {
        if (parent != null)
            parent.children.removeElement(this);
        parent = null;
    }

    public CATNotification getDestroyNotification()
    {
        return getNotification("destroy");
    }

    public void addCallback(CATNotification notification, Object target, String method, Object data)
    {
        if (notification != null && target != null && method != null)
            callbacks.addElement(new Object[] { notification, target, method, data });
    }

    /** The path of the widget: the names from the root of its dialog down to it, separated by "/". */
    public String getPath()
    {
        return parent == null ? name : parent.getPath() + "/" + name;
    }

    // ---- stand-in only ----

    /** On the root widget of an open dialog: the name it was opened with. */
    public String getDialogName()
    {
        return dialogName == null ? name : dialogName;
    }

    public Vector getChildList()
    {
        return children;
    }

    public CATDialog getRoot()
    {
        CATDialog d = this;
        while (d.parent != null)
            d = d.parent;
        return d;
    }

    /** True when this widget and all its parents are visible. */
    public boolean isShown()
    {
        return visible && (parent == null || parent.isShown());
    }

    /** The notification of the given kind of this widget (one object per kind). */
    public CATNotification getNotification(String kind)
    {
        CATNotification n = (CATNotification) notifications.get(kind);
        if (n == null)
        {
            n = new CATNotification(kind);
            notifications.put(kind, n);
        }
        return n;
    }

    /** The first widget named name in this subtree (pre-order), preferring shown widgets; null if none. */
    public CATDialog find(String name)
    {
        CATDialog d = find(name, true);
        return d != null ? d : find(name, false);
    }

    private CATDialog find(String name, boolean shownOnly)
    {
        if (shownOnly && !visible)
            return null;
        if (name.equals(this.name))
            return this;
        for (int i = 0; i < children.size(); i++)
        {
            CATDialog d = ((CATDialog) children.elementAt(i)).find(name, shownOnly);
            if (d != null)
                return d;
        }
        return null;
    }

    /** Fires an event of the given kind: calls every callback registered here with a notification of that kind
     *  (in registration order; definition-bound callbacks are registered first), with this widget as dialog. */
    public void fire(String kind, CATNotification notification)
    {
        fire(kind, notification, false, this);
    }

    /** once: the callbacks called are removed; source: the dialog passed to them. */
    void fire(String kind, CATNotification notification, boolean once, CATDialog source)
    {
        if (notification == null)
            notification = getNotification(kind);
        Vector todo = new Vector();
        for (int i = 0; i < callbacks.size(); i++)
        {
            Object[] cb = (Object[]) callbacks.elementAt(i);
            if (kind.equals(((CATNotification) cb[0]).getKind()))
                todo.addElement(cb);
        }
        if (once)
            callbacks.removeAll(todo);
        for (int i = 0; i < todo.size(); i++)
        {
            Object[] cb = (Object[]) todo.elementAt(i);
            call(cb[1], (String) cb[2], source, notification, cb[3]);
        }
    }

    /** Calls target.method(dialog, notification, data); a failure is reported as an error line, not thrown. */
    public static void call(Object target, String method, CATDialog dialog, CATNotification notification, Object data)
    {
        Method m;
        try
        {
            m = target.getClass().getMethod(method, new Class[] { CATDialog.class, CATNotification.class, Object.class });
        }
        catch (NoSuchMethodException e)
        {
            CATDocumentManager.report("no callback method " + target.getClass().getSimpleName() + "." + method);
            return;
        }
        try
        {
            m.invoke(target, new Object[] { dialog, notification, data });
        }
        catch (InvocationTargetException e)
        {
            Throwable t = e.getTargetException();
            CATDocumentManager.report("callback " + target.getClass().getSimpleName() + "." + method + " failed: " + t);
            t.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            CATDocumentManager.report("callback " + method + " not accessible: " + e);
        }
    }
}
