// Stand-in for the portal QueryBuilder command window: `pick VALUE` puts VALUE into the text field whose path it was
// activated with (CATDocumentManager.activate("QueryBuilder", path)) and closes.
package com.lanvebex.portal;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATTextField;

public class QueryBuilder extends PortalDialog
{
    public QueryBuilder()
    {
        super("QueryBuilder", "Query builder", "CANCEL");
    }

    protected void opened()
    {
        Object cls = getSession().getProperty("queryXDClass");
        line("Value " + (cls == null ? "" : "of " + cls + " ") + "for the field " + argument);
    }

    public String pick(String args)
    {
        CATDialog field = CATDocumentManager.findByPath(argument);
        if (!(field instanceof CATTextField))
            return "no text field " + argument + " is open";
        ((CATTextField) field).setText(args.trim());
        close();
        return null;
    }

    public String getPickUsage()
    {
        return "pick VALUE";
    }
}
