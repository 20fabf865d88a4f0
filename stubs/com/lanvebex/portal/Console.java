// Stand-in for the portal user (browser): opens the dialog named as args[0] and performs the user's actions read
// from standard input, one a line; `show` prints the open dialog. Console.run(dialog, actions) does the same for tests.
package com.lanvebex.portal;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATKeyPathTreeModel;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableKeyModel;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATTreeNodeInfo;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

public class Console
{
    static final String HELP = "(NAME may be FRAME/NAME) actions: show | set FIELD TEXT | select LIST ITEM | check BOX true|false | path A/B/C"
            + " | click NAME | ok | apply | cancel | keys TABLE ROW... | tool TABLE COMMAND | pick ..."
            + " | prop NAME VALUE (a=1;b=2: name/value Vector; uid:PORTALUID; obj:ID: data object; no VALUE: removes)"
            + " | props | help | quit";

    private CATDialog lastTop;

    public static void main(String[] args) throws Exception
    {
        if (args.length == 0)
        {
            System.out.println("usage: Console DIALOGNAME  (actions on standard input)");
            System.out.println(HELP);
            return;
        }
        play(args[0], new BufferedReader(new InputStreamReader(System.in, "UTF-8")), System.console() == null);
    }

    /** Opens dialogName in the current session, performs the newline-separated actions, returns what was printed. */
    public static String run(String dialogName, String actions)
    {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(buf, true);
        System.setOut(out);
        try
        {
            LCAJDialogUtils.clear();
            play(dialogName, new BufferedReader(new StringReader(actions == null ? "" : actions)), true);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        finally
        {
            System.setOut(old);
            out.flush();
        }
        return buf.toString(StandardCharsets.UTF_8);
    }

    /** Opens dialogName (at the first action that needs it) and performs the action lines of in until quit or the end. */
    private static void play(String dialogName, BufferedReader in, boolean echo) throws IOException
    {
        Console console = new Console();
        console.toOpen = dialogName;
        String line;
        while ((line = in.readLine()) != null)
        {
            if (!console.perform(line, echo))
                break;
        }
        console.openPending();
    }

    private String toOpen;

    /** Opens the named dialog at the first action other than prop, props or help (the session values come first). */
    void openPending()
    {
        if (toOpen == null)
            return;
        CATDocumentManager.getMain().stack(toOpen, null);
        toOpen = null;
        reportTop();
    }

    /** Performs one action line; false for quit. */
    boolean perform(String line, boolean echo)
    {
        String l = line.trim();
        if (l.length() == 0 || l.startsWith("#"))
            return true;
        if (echo)
            System.out.println("> " + l);
        String[] w = l.split("\\s+", 3);
        String action = w[0];
        if (!action.equals("prop") && !action.equals("props") && !action.equals("help"))
            openPending();
        int messages = LCAJDialogUtils.getMessageCount();
        try
        {
            if (action.equals("quit"))
                return false;
            else if (action.equals("help"))
                System.out.println(HELP);
            else if (action.equals("show"))
                show();
            else if (action.equals("props"))
                props();
            else if (action.equals("prop"))
                prop(w);
            else if ((" set select check path click ok apply cancel keys tool pick ").indexOf(" " + action + " ") < 0)
                System.out.println("error: unknown action " + action + " (help lists the actions)");
            else
                act(action, w, l);
        }
        catch (RuntimeException e)
        {
            System.out.println("error: " + action + " failed: " + e);
            e.printStackTrace();
        }
        if (LCAJDialogUtils.getMessageCount() != messages && !action.equals("show"))
            System.out.println("-- status (level " + LCAJDialogUtils.getLastLevel() + "): " + LCAJDialogUtils.getLastMessage());
        reportTop();
        return true;
    }

    private void act(String action, String[] w, String line)
    {
        CATDialog top = top();
        if (top == null)
        {
            System.out.println("error: no dialog is open");
            return;
        }
        if (action.equals("ok") || action.equals("apply") || action.equals("cancel"))
        {
            button(top, action);
            return;
        }
        if (action.equals("pick"))
        {
            if (!(top instanceof PortalDialog))
            {
                System.out.println("error: pick is for the portal dialogs; " + top.getName() + " is not one");
                return;
            }
            String err = ((PortalDialog) top).pick(line.length() > 4 ? line.substring(4).trim() : "");
            if (err != null)
                System.out.println("error: " + err);
            return;
        }
        if (w.length < 2 && !action.equals("path"))
        {
            System.out.println("error: " + action + " needs a widget name (help lists the actions)");
            return;
        }
        if (action.equals("path"))
        {
            path(top, w.length < 2 ? "" : line.substring(4).trim());
            return;
        }
        CATDialog widget = find(top, w[1]);
        String arg = w.length > 2 ? w[2] : "";
        if (widget == null)
            System.out.println("error: no widget " + w[1] + " in " + top.getName());
        else if (!widget.isShown())
            System.out.println("error: " + w[1] + " is not visible");
        else if (!widget.getEnable() && !action.equals("keys"))
            System.out.println("error: " + w[1] + " is disabled");
        else if (action.equals("set") && widget instanceof CATTextField)
        {
            ((CATTextField) widget).setText(arg);
            widget.fire("modify", null);
        }
        else if (action.equals("select") && widget instanceof CATComboBox)
        {
            CATComboBox combo = (CATComboBox) widget;
            if (!combo.getItems().contains(arg))
                System.out.println("error: " + w[1] + " has no item " + arg);
            else
            {
                combo.setSelection(arg);
                widget.fire("select", null);
            }
        }
        else if (action.equals("check") && widget instanceof CATCheckBox)
        {
            if (!arg.equals("true") && !arg.equals("false"))
                System.out.println("error: check " + w[1] + " true|false");
            else
            {
                ((CATCheckBox) widget).setState(arg.equals("true"));
                widget.fire("activate", null);
            }
        }
        else if (action.equals("click") && (widget instanceof CATButton || widget instanceof CATLink))
            widget.fire("activate", null);
        else if (action.equals("keys") && widget instanceof CATTable)
            keys((CATTable) widget, arg);
        else if (action.equals("tool") && widget instanceof CATTable)
            tool((CATTable) widget, arg);
        else
            System.out.println("error: " + action + " does not apply to " + w[1] + " (" + kind(widget) + ")");
    }

    private void button(CATDialog top, String action)
    {
        CATDialogBox box = top instanceof CATDialogBox ? (CATDialogBox) top : null;
        String b = action.toUpperCase();
        if (box != null && action.equals("cancel") && !box.hasButton("CANCEL") && box.hasButton("CLOSE"))
            b = "CLOSE";
        if (box == null || !box.hasButton(b))
            System.out.println("error: " + top.getName() + " has no " + action + " button");
        else if (!box.getButtonEnable(b))
            System.out.println("error: the " + action + " button (" + box.getButtonTitle(b) + ") is disabled");
        else
            box.fire(action, null);
    }

    private void path(CATDialog top, String text)
    {
        CATPathEditor editor = (CATPathEditor) first(top, CATPathEditor.class);
        if (editor == null || editor.getKeyPathModel() == null)
        {
            System.out.println("error: no category path in " + top.getName());
            return;
        }
        CATKeyPathTreeModel model = editor.getKeyPathModel();
        Vector keys = new Vector();
        String rootKey = model.getRootKey(editor);
        String[] parts = text.length() == 0 ? new String[0] : text.split("/");
        if (parts.length == 0 || !parts[0].trim().equals(rootKey))
            keys.addElement(rootKey);
        for (int i = 0; i < parts.length; i++)
            keys.addElement(parts[i].trim());
        String[] path = new String[keys.size()];
        keys.copyInto(path);
        for (int i = 1; i < path.length; i++)
        {
            String[] prefix = new String[i];
            System.arraycopy(path, 0, prefix, 0, i);
            CATTreeNodeInfo info = model.getNodeInfo(editor, prefix, true);
            String[] children = info == null ? null : info.getChildrenKeys();
            if (!contains(children, path[i]))
            {
                System.out.println("error: " + join(prefix, "/") + " has no child " + path[i]);
                return;
            }
        }
        model.getNodeInfo(editor, path, true);
        editor.setKeyPath(path);
        editor.fire("path", null);
    }

    private void keys(CATTable table, String rows)
    {
        CATTableKeyModel model = table.getKeyModel();
        if (model == null)
        {
            System.out.println("error: table " + table.getName() + " has no rows");
            return;
        }
        String[] nums = rows.trim().length() == 0 ? new String[0] : rows.trim().split("\\s+");
        String[] keys = new String[nums.length];
        for (int i = 0; i < nums.length; i++)
        {
            int row;
            try
            {
                row = Integer.parseInt(nums[i]);
            }
            catch (NumberFormatException e)
            {
                row = -1;
            }
            if (row < 0 || row >= model.getRowCount())
            {
                System.out.println("error: table " + table.getName() + " has no row " + nums[i]);
                return;
            }
            keys[i] = model.getKey(row);
        }
        table.setSelectedKeys(keys.length == 0 ? null : keys);
    }

    private void tool(CATTable table, String command)
    {
        CATMenuModel toolbar = table.getToolbar();
        if (toolbar == null || !toolItems(toolbar).contains(command))
        {
            System.out.println("error: table " + table.getName() + " has no tool " + command);
            return;
        }
        table.fire("toolbar", new CATMenuNotification("toolbar", command));
    }

    private void prop(String[] w)
    {
        if (w.length < 2)
        {
            System.out.println("error: prop NAME VALUE");
            return;
        }
        CATSession session = CATSession.getCurrentSession();
        if (w.length < 3)
        {
            session.removeProperty(w[1]);
            return;
        }
        String value = w[2];
        if (value.startsWith("uid:"))
        {
            PortalUID uid = PortalUID.getPortalUID(value.substring(4));
            if (uid == null)
                System.out.println("error: not a PortalUID (DOMAIN/ENV/TYPE/ID?name=value&...): " + value.substring(4));
            else
                session.setProperty(w[1], uid);
        }
        else if (value.startsWith("obj:"))
            session.setProperty(w[1], new DataObject(value.substring(4)));
        else if (value.indexOf('=') > 0)
            session.setProperty(w[1], nameValues(value));
        else
            session.setProperty(w[1], value);
    }

    /** "a=1;b=2" -> Vector of SDMNameValue(name, value). */
    private static Vector nameValues(String text)
    {
        Vector v = new Vector();
        String[] pairs = text.split(";");
        for (int i = 0; i < pairs.length; i++)
        {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                v.addElement(new SDMNameValue(pairs[i].substring(0, eq), pairs[i].substring(eq + 1)));
        }
        return v;
    }

    private void props()
    {
        CATSession session = CATSession.getCurrentSession();
        printMap("property", session.getProperties());
        printMap("volatile", session.getVolatileProperties());
    }

    private static void printMap(String what, Map map)
    {
        for (Iterator it = map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry e = (Map.Entry) it.next();
            System.out.println(what + " " + e.getKey() + " = " + text(e.getValue()));
        }
    }

    private static String text(Object value)
    {
        if (value instanceof Vector)
        {
            StringBuffer b = new StringBuffer("[");
            Vector v = (Vector) value;
            for (int i = 0; i < v.size(); i++)
                b.append(i == 0 ? "" : ", ").append(text(v.elementAt(i)));
            return b.append("]").toString();
        }
        return String.valueOf(value);
    }

    // ---- show ----

    private void show()
    {
        CATDocumentManager m = CATDocumentManager.getActive();
        CATDialog top = top();
        if (top == null)
        {
            System.out.println("(no dialog open)");
        }
        else
        {
            System.out.println("== " + top.getDialogName() + (m.getWindowName() == null ? "" : " [window " + m.getWindowName() + "]")
                    + (top.getTitle() == null ? "" : ": " + top.getTitle()));
            if (top instanceof CATDialogBox)
            {
                CATDialogBox box = (CATDialogBox) top;
                StringBuffer b = new StringBuffer("buttons: (none)");
                for (int i = 0; i < box.getButtons().size(); i++)
                {
                    String name = (String) box.getButtons().elementAt(i);
                    if (i == 0)
                        b = new StringBuffer("buttons:");
                    b.append(" [").append(name.toLowerCase()).append(": ").append(box.getButtonTitle(name))
                            .append(box.getButtonEnable(name) ? "" : " (disabled)").append("]");
                }
                System.out.println(b);
            }
            for (int i = 0; i < top.getChildList().size(); i++)
                show((CATDialog) top.getChildList().elementAt(i), "  ");
            if (top instanceof PortalDialog)
                System.out.println("choose with: " + ((PortalDialog) top).getPickUsage());
        }
        if (LCAJDialogUtils.getLastMessage() != null)
            System.out.println("status (level " + LCAJDialogUtils.getLastLevel() + "): " + LCAJDialogUtils.getLastMessage());
    }

    private void show(CATDialog d, String indent)
    {
        if (!d.getVisibility())
            return;
        StringBuffer b = new StringBuffer(indent).append(kind(d)).append(' ').append(d.getName());
        if (d.getTitle() != null && d.getTitle().length() > 0)
            b.append(" \"").append(d.getTitle()).append('"');
        if (d instanceof CATTextField)
        {
            CATTextField t = (CATTextField) d;
            b.append(" = [").append(t.getText()).append(']');
            if (t.getExpectedFormat() != null)
                b.append(" format ").append(t.getExpectedFormat());
        }
        else if (d instanceof CATComboBox)
        {
            CATComboBox c = (CATComboBox) d;
            b.append(" =");
            for (int i = 0; i < c.getItems().size(); i++)
            {
                String item = (String) c.getItems().elementAt(i);
                b.append(item.equals(c.getSelection()) ? " (*" + item + ")" : " (" + item + ")");
            }
        }
        else if (d instanceof CATCheckBox)
            b.append(" = ").append(((CATCheckBox) d).getState());
        else if (d instanceof CATLink && ((CATLink) d).getTooltip() != null)
            b.append(" tooltip \"").append(((CATLink) d).getTooltip()).append('"');
        if (!d.getEnable())
            b.append(" (disabled)");
        System.out.println(b);
        if (d instanceof CATTable)
            showTable((CATTable) d, indent + "    ");
        else if (d instanceof CATPathEditor)
            showPath((CATPathEditor) d, indent + "    ");
        for (int i = 0; i < d.getChildList().size(); i++)
            show((CATDialog) d.getChildList().elementAt(i), indent + "  ");
    }

    private void showTable(CATTable t, String indent)
    {
        CATTableKeyModel model = t.getKeyModel();
        if (t.getToolbar() != null)
            System.out.println(indent + "tools: " + toolItems(t.getToolbar()));
        if (model == null)
        {
            System.out.println(indent + "(no rows)");
            return;
        }
        StringBuffer b = new StringBuffer(indent).append("row |");
        for (int c = 0; c < model.getColumnCount(); c++)
            b.append(' ').append(model.getColumnTitle(c)).append(" |");
        System.out.println(b);
        String[] selected = t.getSelectedKeys();
        for (int r = 0; r < model.getRowCount(); r++)
        {
            b = new StringBuffer(indent).append(contains(selected, model.getKey(r)) ? "*" : " ").append(r).append(" |");
            for (int c = 0; c < model.getColumnCount(); c++)
                b.append(' ').append(model.getValue(r, c)).append(" |");
            System.out.println(b);
        }
        if (model.getRowCount() == 0)
            System.out.println(indent + "(no rows)");
    }

    private void showPath(CATPathEditor p, String indent)
    {
        String[] path = p.getKeyPath();
        System.out.println(indent + "path: " + (path == null ? "(none)" : join(path, "/")));
        if (path != null && p.getKeyPathModel() != null)
        {
            String[] children = p.getChildrenKeys();
            System.out.println(indent + "children: " + (children == null || children.length == 0 ? "(none)" : join(children, ", ")));
        }
    }

    // ---- helpers ----

    private static CATDialog top()
    {
        CATDocumentManager m = CATDocumentManager.getActive();
        return m == null ? null : m.getTop();
    }

    /** Prints which dialog is open when that changed. */
    private void reportTop()
    {
        CATDialog top = top();
        if (top == lastTop)
            return;
        lastTop = top;
        System.out.println(top == null ? "-- no dialog open" : "-- open: " + top.getDialogName()
                + (top.getTitle() == null ? "" : " (" + top.getTitle() + ")"));
    }

    private static String kind(CATDialog d)
    {
        if (d instanceof CATLabel)
            return "label";
        if (d instanceof CATTextField)
            return "text";
        if (d instanceof CATComboBox)
            return "list";
        if (d instanceof CATCheckBox)
            return "check";
        if (d instanceof CATButton)
            return "button";
        if (d instanceof CATLink)
            return "link";
        if (d instanceof CATTable)
            return "table";
        if (d instanceof CATPathEditor)
            return "path";
        if (d instanceof CATFrame)
            return "frame";
        return d.getClass().getSimpleName();
    }

    private static Vector toolItems(CATMenuModel toolbar)
    {
        Vector v = new Vector();
        for (Enumeration e = toolbar.getItems(null, null); e != null && e.hasMoreElements();)
            v.addElement(toolbar.getItemLabel((String) e.nextElement(), null));
        return v;
    }

    /** The widget NAME, or FRAME/NAME (NAME inside FRAME, to tell apart widgets of one name), in d. */
    private static CATDialog find(CATDialog d, String qualified)
    {
        String[] names = qualified.split("/");
        for (int i = 0; i < names.length && d != null; i++)
            d = d.find(names[i]);
        return d;
    }

    private static CATDialog first(CATDialog d, Class c)
    {
        if (c.isInstance(d) && d.isShown())
            return d;
        for (int i = 0; i < d.getChildList().size(); i++)
        {
            CATDialog found = first((CATDialog) d.getChildList().elementAt(i), c);
            if (found != null)
                return found;
        }
        return null;
    }

    private static boolean contains(String[] a, String s)
    {
        for (int i = 0; a != null && i < a.length; i++)
            if (a[i] != null && a[i].equals(s))
                return true;
        return false;
    }

    private static String join(String[] a, String sep)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < a.length; i++)
            b.append(i == 0 ? "" : sep).append(a[i]);
        return b.toString();
    }

    /** A data object (ENOVIDataObject) named by its id, for `prop NAME obj:ID`. */
    static class DataObject implements ENOVIDataObject
    {
        private String id;

        DataObject(String id)
        {
            this.id = id;
        }

        public String toString()
        {
            return id;
        }
    }
}
