// Stand-in for a portal message page: a dialog with one text (the page of a name without a definition, error boxes).
package com.lanvebex.portal;

public class MessagePage extends PortalDialog
{
    public MessagePage(String name, String title, String text)
    {
        super(name, title, "CLOSE");
        line(text);
    }
}
