// Stand-in for the CATJDialog resource loader: reads a dialog definition
//   <dialog name=".." class="..."><widget type=".." name=".." [title=".."|nls="Catalog:key"] [buttons="OK,CANCEL"]>
//     <callback on="create|ok|apply|cancel|activate|select|modify|path" method=".."/> <widget ...>...</widget>
//   </widget></dialog>
// makes the class with its public no-arg constructor, creates the widgets (parent = enclosing widget), assigns each
// to the public field of that name (first widget of a name wins, only if the field type accepts it), binds the
// non-create callbacks, then (fireCreate, once the dialog is on its stack) calls the create callbacks in pre-order.
package com.lanvebex.catjdialog;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.lanvebex.catjsystem.CATSession;

class CATDialogLoader
{
    private Object owner;
    /** Object[] {widget, method name} of the create callbacks, in document order. */
    private Vector creates = new Vector();
    private Vector assigned = new Vector();

    CATDialog load(URL definition) throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(definition.toString());
        Element dialog = doc.getDocumentElement();
        owner = Class.forName(dialog.getAttribute("class")).getConstructor().newInstance();
        CATDialog root = null;
        for (Node n = dialog.getFirstChild(); n != null && root == null; n = n.getNextSibling())
        {
            if (n instanceof Element && "widget".equals(n.getNodeName()))
                root = create((Element) n, null);
        }
        if (root == null)
            throw new IllegalArgumentException("no widget in the definition");
        return root;
    }

    void fireCreate()
    {
        for (int i = 0; i < creates.size(); i++)
        {
            Object[] c = (Object[]) creates.elementAt(i);
            CATDialog widget = (CATDialog) c[0];
            CATDialog.call(owner, (String) c[1], widget, widget.getNotification("create"), null);
        }
    }

    private CATDialog create(Element e, CATDialog parent) throws Exception
    {
        String type = e.getAttribute("type");
        String name = e.getAttribute("name");
        Class c = Class.forName("com.lanvebex.catjdialog." + type);
        CATDialog widget = (CATDialog) c.getConstructor(new Class[] { CATDialog.class, String.class })
                .newInstance(new Object[] { parent, name });
        if (e.hasAttribute("title"))
            widget.setTitle(e.getAttribute("title"));
        if (e.hasAttribute("nls"))
        {
            String nls = e.getAttribute("nls");
            int colon = nls.indexOf(':');
            widget.setTitle(CATSession.getCurrentSession().getMessageCatalog().get(nls.substring(0, colon),
                    nls.substring(colon + 1)));
        }
        if (e.hasAttribute("buttons") && widget instanceof CATDialogBox)
            ((CATDialogBox) widget).setButtons(e.getAttribute("buttons"));
        inject(name, widget);
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (!(n instanceof Element) || !"callback".equals(n.getNodeName()))
                continue;
            String on = ((Element) n).getAttribute("on");
            String method = ((Element) n).getAttribute("method");
            if ("create".equals(on))
                creates.addElement(new Object[] { widget, method });
            else
                widget.addCallback(widget.getNotification(on), owner, method, null);
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && "widget".equals(n.getNodeName()))
                create((Element) n, widget);
        }
        return widget;
    }

    private void inject(String name, CATDialog widget)
    {
        if (assigned.contains(name))
            return;
        try
        {
            Field f = owner.getClass().getField(name);
            if (f.getType().isInstance(widget) && !java.lang.reflect.Modifier.isStatic(f.getModifiers()))
            {
                f.set(owner, widget);
                assigned.addElement(name);
            }
        }
        catch (NoSuchFieldException ex)
        {
            // no field of that name: the widget is only in the tree
        }
        catch (IllegalAccessException ex)
        {
            CATDocumentManager.report("cannot set field " + name + ": " + ex);
        }
    }
}
