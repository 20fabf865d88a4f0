// Stand-in for the CATJDialog text field: text, expected format (e.g. "INTEGER"), width;
// console `set NAME TEXT` sets the text and fires "modify".
package com.lanvebex.catjdialog;

public class CATTextField extends CATDialog
{
    private String text = "";
    private String expectedFormat;
    private int width;

    public CATTextField(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text == null ? "" : text;
    }

    public String getExpectedFormat()
    {
        return expectedFormat;
    }

    public void setExpectedFormat(String format)
    {
        expectedFormat = format;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getWidth()
    {
        return width;
    }

    public CATNotification getModifyNotification()
    {
        return getNotification("modify");
    }
}
