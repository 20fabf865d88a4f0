// Stand-in for the CATJDialog table model given to CATTable.setKeyModel (rows by key, column titles, cell values).
package com.lanvebex.catjdialog;

public interface CATTableKeyModel
{
    public int getRowCount();

    public String getKey(int row);

    public int getColumnCount();

    public String getColumnTitle(int col);

    public String getValue(int row, int col);
}
