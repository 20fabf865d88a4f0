/*
 * Menu model with one flat item whose id is the catalog text for "removeBtnString". Every id gets
 * the same icon and its own id as label, and no item is a submenu or check box.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;

import java.util.Enumeration;
import java.util.Vector;

public class NCIToolBarModel implements CATMenuModel
{

  private CATMessageCatalog messageCatalog = null;


    public NCIToolBarModel()
    {
        messageCatalog = CATSession.getCurrentSession().getMessageCatalog();
    }
  /**
   * The id and obj arguments are ignored; since getItemLabel returns the id unchanged, the label
   * shown is this catalog string.
   */
  public Enumeration getItems(String id, Object obj)
  {
     Vector items = new Vector();
     items.addElement(messageCatalog.get("CESCustomPartPromote", "removeBtnString"));
     return items.elements();
  }

  public boolean isSubMenu(String id, Object obj)
  {
    return false;
  }

  public boolean isCheckBox(String id, Object obj)
  {
    return false;
  }

  public boolean isChecked(String id, Object obj)
  {
    return false;
  }

  public String getItemIcon(String id, Object obj)
  {
    return "$/I_CMD_PNRLoad3DViewer.gif";
  }

  public String getItemLabel(String id, Object obj)
  {
    return id;
  }
}
