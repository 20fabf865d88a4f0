// Stand-in for the CATJDialog text field: text and expected format (e.g. "INTEGER"; the width is not kept);
// console `set NAME TEXT` sets the text and fires "modify".
package com.lanvebex.catjdialog;

public class CATTextField extends CATDialog
{
    private String text = "";
    private String expectedFormat;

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
    }
}
