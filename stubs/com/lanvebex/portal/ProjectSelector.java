// Stand-in for the portal project selector: `pick P1 P2 ...` sets the volatile property ProjectList (ArrayList of
// the project names) and closes; cancel closes with no ProjectList.
package com.lanvebex.portal;

import java.util.ArrayList;

public class ProjectSelector extends PortalDialog
{
    public ProjectSelector()
    {
        super("ProjectSelector", "Select projects", "CANCEL");
    }

    protected void opened()
    {
        getSession().setVolatileProperty("ProjectList", null);
        line("Projects to add");
    }

    public String pick(String args)
    {
        String[] names = args.trim().split("\\s+");
        ArrayList list = new ArrayList();
        for (int i = 0; i < names.length; i++)
            if (names[i].length() > 0)
                list.add(names[i]);
        if (list.isEmpty())
            return "usage: " + getPickUsage();
        getSession().setVolatileProperty("ProjectList", list);
        close();
        return null;
    }

    public String getPickUsage()
    {
        return "pick PROJECT PROJECT...";
    }
}
