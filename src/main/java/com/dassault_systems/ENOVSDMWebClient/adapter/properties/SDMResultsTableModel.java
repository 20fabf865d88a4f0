package com.dassault_systems.ENOVSDMWebClient.adapter.properties;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableKeyModel;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.util.Vector;

/**
 * Table model of the SDM result tables: one column per attribute of the
 * attribute definition, one row per object of the query result.
 * The key of a row is the object id the query result gives (a PortalUID string),
 * a cell is the value the query result gives for the row key and the column name.
 */
public class SDMResultsTableModel implements CATTableKeyModel
{
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	// true: each row is asked to the query result when shown;
	// false: all rows are read once, at init
	private boolean _serverPagination = true;

	private PPRQueryObjectsIF _rows;

	// columns: internal names (asked to the rows) and titles
	private Vector _colNames = new Vector();
	private Vector _colTitles = new Vector();

	// rows read at init when the server pagination is off: keys, and one Vector of cells a row
	private Vector _keys;
	private Vector _cells;

	public SDMResultsTableModel(CATTable table)
	{
	}

	public void setServerPaginationEnabled(boolean enabled)
	{
		_serverPagination = enabled;
	}

	public void init(PPRAttributesDefinitionIF attrDef, PPRQueryObjectsIF rows)
	{
		_rows = rows;
		_colNames.removeAllElements();
		_colTitles.removeAllElements();
		_keys = null;
		_cells = null;

		if(attrDef != null)
		{
			CATSession session = CATSession.getCurrentSession();
			for(int i = 0; i < attrDef.getAttributesCount(); i++)
			{
				_colNames.add(attrDef.getAttributeName(i).getInternalName());
				_colTitles.add(attrDef.getAttributeName(i).getNLSName(session));
			}
		}

		if(!_serverPagination)
		{
			_keys = new Vector();
			_cells = new Vector();
			for(int i = 0; i < getQueryCount(); i++)
			{
				String key = _rows.getObjectID(i);
				Vector row = new Vector();
				for(int j = 0; j < _colNames.size(); j++)
				{
					row.add(readValue(key, j));
				}
				_keys.add(key);
				_cells.add(row);
			}
		}
		trace.traceText("SDMResultsTableModel.init: " + getRowCount() + " rows, " + getColumnCount() + " columns");
	}

	private int getQueryCount()
	{
		if(_rows == null)
			return 0;
		return _rows.getObjectsCount();
	}

	private String readValue(String key, int col)
	{
		Object value = _rows.getObjectAttributeValue(key, (String)_colNames.get(col));
		if(value == null)
			return "";
		return value.toString();
	}

	public int getRowCount()
	{
		if(_keys != null)
			return _keys.size();
		return getQueryCount();
	}

	public String getKey(int row)
	{
		if(_keys != null)
			return (String)_keys.get(row);
		return _rows.getObjectID(row);
	}

	public int getColumnCount()
	{
		return _colNames.size();
	}

	public String getColumnTitle(int col)
	{
		return (String)_colTitles.get(col);
	}

	public String getValue(int row, int col)
	{
		if(_cells != null)
			return (String)((Vector)_cells.get(row)).get(col);
		return readValue(getKey(row), col);
	}
}
