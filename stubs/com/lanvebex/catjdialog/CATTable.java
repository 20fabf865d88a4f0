// Stand-in for the CATJDialog table: rows from a CATTableKeyModel, the selected row keys (console `keys TABLE ROW...`;
// the selection mode is not kept), a toolbar (CATMenuModel) whose commands the console fires with `tool TABLE COMMAND` ("toolbar", CATMenuNotification).
package com.lanvebex.catjdialog;

public class CATTable extends CATDialog
{
    private CATTableKeyModel keyModel;
    private String[] selectedKeys;
    private CATMenuModel toolbar;

    public CATTable(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public void setKeyModel(CATTableKeyModel model)
    {
        keyModel = model;
        selectedKeys = null;
    }

    public CATTableKeyModel getKeyModel()
    {
        return keyModel;
    }

    public String[] getSelectedKeys()
    {
        return selectedKeys;
    }

    public void setSelectedKeys(String[] keys)
    {
        selectedKeys = keys;
    }

    public void setSelectionMode(int mode)
    {
    }

    public void setMultipleSelection(boolean multiple)
    {
    }

    public void setToolbar(CATMenuModel toolbar)
    {
        this.toolbar = toolbar;
    }

    public CATMenuModel getToolbar()
    {
        return toolbar;
    }

    public CATNotification getToolbarNotification()
    {
        return getNotification("toolbar");
    }
}
