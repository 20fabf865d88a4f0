// Stand-in for the CATJDialog tree node description returned by a CATKeyPathTreeModel.
package com.lanvebex.catjdialog;

public class CATTreeNodeInfo
{
    private boolean hasChildren;
    private String key;
    private String icon;
    private String[] childrenKeys;

    public CATTreeNodeInfo(boolean hasChildren, String key, String icon)
    {
        this.hasChildren = hasChildren;
        this.key = key;
        this.icon = icon;
    }

    public void setChildrenKeys(String[] keys)
    {
        childrenKeys = keys;
    }

    public String[] getChildrenKeys()
    {
        return childrenKeys;
    }

    public boolean hasChildren()
    {
        return hasChildren;
    }

    public String getKey()
    {
        return key;
    }

    public String getIcon()
    {
        return icon;
    }
}
