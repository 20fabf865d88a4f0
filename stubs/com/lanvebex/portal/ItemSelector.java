// Stand-in for the portal organization selector (ItemSelector): `pick NAME ID` sets the session properties
// EVENTHANDLED, COMPANY_NAME, COMPANY_ID and closes; cancel closes without a choice (EVENTHANDLED removed).
package com.lanvebex.portal;

import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;

public class ItemSelector extends PortalDialog
{
    public ItemSelector()
    {
        super("ItemSelector", "Select an organization", "CANCEL");
    }

    protected void opened()
    {
        getSession().removeProperty("EVENTHANDLED");
        CompanyParameters params = (CompanyParameters) getSession().getVolatileProperty("PARAMS");
        line("Organization search" + (params == null ? "" : " (" + params.getOrgType() + " organizations for "
                + params.getAttribute() + " in " + params.getComponent() + "/" + params.getResultComponent() + ", "
                + params.getMode() + ")"));
    }

    public String pick(String args)
    {
        String s = args.trim();
        int sp = s.lastIndexOf(' ');
        if (sp < 0)
            return "usage: " + getPickUsage();
        getSession().setProperty("COMPANY_NAME", s.substring(0, sp).trim());
        getSession().setProperty("COMPANY_ID", s.substring(sp + 1));
        getSession().setProperty("EVENTHANDLED", "true");
        close();
        return null;
    }

    public String getPickUsage()
    {
        return "pick ORGANIZATION_NAME ORGANIZATION_ID";
    }
}
