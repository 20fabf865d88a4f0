// Stand-in for the CATJDialog tree node description returned by a CATKeyPathTreeModel: the children keys of the node
// (its key, icon and has-children flag are not kept).
package com.lanvebex.catjdialog;

public class CATTreeNodeInfo
{
    private String[] childrenKeys;

    public CATTreeNodeInfo(boolean hasChildren, String key, String icon)
    {
    }

    public void setChildrenKeys(String[] keys)
    {
        childrenKeys = keys;
    }

    public String[] getChildrenKeys()
    {
        return childrenKeys;
    }
}
