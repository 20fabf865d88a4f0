// Stand-in for the CATJDialog menu/toolbar model given to CATTable.setToolbar.
package com.lanvebex.catjdialog;

import java.util.Enumeration;

public interface CATMenuModel
{
    public Enumeration getItems(String id, Object obj);

    public boolean isSubMenu(String id, Object obj);

    public boolean isCheckBox(String id, Object obj);

    public boolean isChecked(String id, Object obj);

    public String getItemIcon(String id, Object obj);

    public String getItemLabel(String id, Object obj);
}
