// Stand-in for the CATJDialog link: title and tooltip (the image is not kept); console `click NAME` fires its
// navigate ("activate") notification.
package com.lanvebex.catjdialog;

public class CATLink extends CATDialog
{
    private String tooltip;

    public CATLink(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public CATNotification getNavigateNotification()
    {
        return getNotification("activate");
    }

    public void setImage(String image)
    {
    }

    public void setTooltip(String tooltip)
    {
        this.tooltip = tooltip;
    }

    public String getTooltip()
    {
        return tooltip;
    }
}
