package com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * The category tree of the SDM data dictionary for the category browser (SearchEditKeyPathTreeModel):
 * the children of a category by label, and the dbname / bottom flag of the category last asked for.
 */
public class SearchEditResultModel {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	// the categories by label
	private NCIResultModel categories = new NCIResultModel();

	private String selectedDbName = null;

	private boolean selectedIsBottom = false;

	public SearchEditResultModel() {
	}

	/**
	 * Loads the category tree.
	 */
	public void initCatBrowser() {
		categories.initCatBrowser();
	}

	/**
	 * The labels of the sub-categories of the category with this label (in tree order), or null for a leaf (or an
	 * unknown label). The category becomes the selected one (getDBNameOfSelecetdCls, getIsBottomCls).
	 */
	public String[] getChildCategories(String clsLabel) {
		// The selection changes before anything else, even for an unknown label (dbname null,
		// bottom false) or when the query below fails.
		SDMDBObject cls = categories.getSelectedClsAttributes(clsLabel);
		selectedDbName = cls == null ? null : cls.getDBName();
		selectedIsBottom = cls != null && cls.getIsBottomCls();
		// A bottom category gives null, while a non-bottom category with no children gives an
		// empty array.
		if (cls == null || selectedIsBottom)
			return null;
		Vector labels = new Vector();
		try (PreparedStatement ps = SDMPropertyManager.getConnection().prepareStatement(
					"SELECT LABEL FROM SDM_CLASS WHERE PARENT_DBNAME = ? ORDER BY SEQ_NO, LABEL")) {
			ps.setString(1, selectedDbName);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				labels.add(rs.getString(1));
		} catch (SQLException e) {
			trace.traceText("SearchEditResultModel.getChildCategories: " + e);
			// The checked SQLException becomes unchecked, and the selection set above stays.
			throw new IllegalStateException("The sub-categories of " + clsLabel + " could not be read: " + e.getMessage());
		}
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
