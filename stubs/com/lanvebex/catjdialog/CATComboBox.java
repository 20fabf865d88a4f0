// Stand-in for the CATJDialog combo box: items and the selected item (the first item added is selected until
// another is chosen); console `select NAME ITEM` selects and fires "select".
package com.lanvebex.catjdialog;

import java.util.Vector;

public class CATComboBox extends CATDialog
{
    private Vector items = new Vector();
    private String selection;

    public CATComboBox(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public void addItem(String item)
    {
        items.addElement(item);
        if (selection == null)
            selection = item;
    }

    public int getItemCount()
    {
        return items.size();
    }

    public String getSelection()
    {
        return selection;
    }

    /** Selects item if the list holds it. */
    public void setSelection(String item)
    {
        if (items.contains(item))
            selection = item;
    }

    public void removeItem(int index)
    {
        if (index >= 0 && index < items.size())
            removeItem((String) items.elementAt(index));
    }

    public void removeItem(String item)
    {
        items.removeElement(item);
        if (item != null && item.equals(selection))
            selection = items.isEmpty() ? null : (String) items.firstElement();
    }

    public Vector getItems()
    {
        return items;
    }
}
