// Stand-in for the CATJDialog key path tree model read by CATPathEditor (root key and children of a key path).
package com.lanvebex.catjdialog;

public interface CATKeyPathTreeModel
{
    public String getRootKey(CATDialog dialog);

    public CATTreeNodeInfo getNodeInfo(CATDialog dialog, String[] keypath, boolean loadChildren);
}
