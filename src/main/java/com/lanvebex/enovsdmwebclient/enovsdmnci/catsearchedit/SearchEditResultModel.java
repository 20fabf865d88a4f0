package com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * The category tree of the SDM data dictionary for the category browser (SearchEditKeyPathTreeModel):
 * the children of a category by label, and the dbname / bottom flag of the category last asked for.
 */
public class SearchEditResultModel {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	// label -> String[] { dbname, "true"/"false" bottom }
	private Hashtable categories = null;

	// dbname -> Vector of child labels (in tree order)
	private Hashtable children = null;

	private String selectedDbName = "CDM_SUPPLEMENTAL_INFO";

	private boolean selectedIsBottom = false;

	public SearchEditResultModel() {
	}

	/**
	 * Loads the category tree.
	 */
	public void initCatBrowser() {
		categories = new Hashtable();
		children = new Hashtable();
		try {
			Connection con = SDMPropertyManager.getConnection();
			PreparedStatement ps = con.prepareStatement("SELECT CLS_DBNAME, LABEL, PARENT_DBNAME, IS_BOTTOM FROM SDM_CLASS "
					+ "WHERE IS_CATEGORY = TRUE ORDER BY SEQ_NO, LABEL");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				categories.put(rs.getString(2), new String[] { rs.getString(1), rs.getBoolean(4) ? "true" : "false" });
				String parent = rs.getString(3);
				if (parent != null) {
					Vector labels = (Vector) children.get(parent);
					if (labels == null) {
						labels = new Vector();
						children.put(parent, labels);
					}
					labels.add(rs.getString(2));
				}
			}
			rs.close();
			ps.close();
		} catch (SQLException e) {
			trace.traceText("SearchEditResultModel.initCatBrowser: " + e);
		}
	}

	/**
	 * The labels of the sub-categories of the category with this label, or null for a leaf (or an unknown label).
	 * The category becomes the selected one (getDBNameOfSelecetdCls, getIsBottomCls).
	 */
	public String[] getChildCategories(String clsLabel) {
		if (categories == null)
			initCatBrowser();
		String[] cls = (String[]) categories.get(clsLabel == null ? "" : clsLabel);
		if (cls == null) {
			trace.traceText("SearchEditResultModel.getChildCategories: unknown category " + clsLabel);
			selectedDbName = null;
			selectedIsBottom = false;
			return null;
		}
		selectedDbName = cls[0];
		selectedIsBottom = "true".equals(cls[1]);
		Vector labels = (Vector) children.get(cls[0]);
		if (selectedIsBottom || labels == null || labels.size() == 0)
			return null;
		String[] result = new String[labels.size()];
		labels.copyInto(result);
		return result;
	}

	public String getDBNameOfSelecetdCls() {
		return selectedDbName;
	}

	public boolean getIsBottomCls() {
		return selectedIsBottom;
	}
}
