// Stand-in for the CATJDialog menu/toolbar model given to CATTable.setToolbar (the items and their labels).
package com.lanvebex.catjdialog;

import java.util.Enumeration;

public interface CATMenuModel
{
    public Enumeration getItems(String id, Object obj);

    public String getItemLabel(String id, Object obj);
}
