package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

/**
 * An SDM dictionary object: a class (category) or a class property, known by its dbname and label.
 * For a category, getIsBottomCls() tells whether it is a leaf of the category tree.
 */
public class SDMDBObject {

	protected String dbName;

	protected String label;

	protected boolean isBottomCls;

	protected SDMDBObject(String dbName, String label, boolean isBottomCls) {
		this.dbName = dbName;
		this.label = label;
		this.isBottomCls = isBottomCls;
	}

	public String getDBName() {
		return dbName;
	}

	public String getLabel() {
		return label;
	}

	public boolean getIsBottomCls() {
		return isBottomCls;
	}
}
