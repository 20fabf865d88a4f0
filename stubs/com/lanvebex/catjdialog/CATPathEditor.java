// Stand-in for the CATJDialog path editor: a key path browsed through a CATKeyPathTreeModel (the mode is not kept);
// console `path A/B/C` sets it (checked against the model) and fires "path" (path changed).
package com.lanvebex.catjdialog;

public class CATPathEditor extends CATDialog
{
    private String[] keyPath;
    private CATKeyPathTreeModel model;

    public CATPathEditor(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public String[] getKeyPath()
    {
        return keyPath;
    }

    public void setKeyPath(String[] keyPath)
    {
        this.keyPath = keyPath;
    }

    public void setKeyPathModel(CATKeyPathTreeModel model)
    {
        this.model = model;
    }

    public CATKeyPathTreeModel getKeyPathModel()
    {
        return model;
    }

    public void setMode(int mode)
    {
    }

    public CATNotification getPathChangedNotification()
    {
        return getNotification("path");
    }

    public CATNotification getNewChildNotification()
    {
        return getNotification("newchild");
    }

    /** The children keys of the current path as the model gives them (null if none or no model). */
    public String[] getChildrenKeys()
    {
        if (model == null || keyPath == null)
            return null;
        CATTreeNodeInfo info = model.getNodeInfo(this, keyPath, true);
        return info == null ? null : info.getChildrenKeys();
    }
}
