package com.dassault_systems.ENOVSDMWebClient.adapter.util;

import java.util.Vector;

import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;

/**
 * A property of an SDM class as the dialogs draw it. The flags are the Strings "true"/"false".
 * A POINTER has the identifying properties of the class it points to (getPointerProperties()); a pointer among
 * those has its own (getSecondPointerProperties(), with getBasePtrPointedClassDBName() the class they belong to).
 */
public class SDMAttribute extends SDMDBObject {

	private String alias;

	private String logicalType;

	private String isEVV;

	private String isPrimaryKey = "false";

	private String isEditable = "true";

	private String isTopLevel = "true";

	private String defaultValue = null;

	private String pointedClassDBName = null;

	private String pointedClass = null;

	private String basePtrPointedClassDBName = null;

	private Vector pointerProperties = null;

	private Vector secondPointerProperties = null;

	private boolean isHazmat = false;

	/**
	 * A plain attribute of the dialogs (e.g. the organization fields of the item page).
	 */
	public SDMAttribute(String dbName, String label, String alias, String logicalType, String isEVV) {
		super(dbName, label, false);
		this.alias = alias == null ? dbName : alias;
		this.logicalType = logicalType == null ? "STRING" : logicalType;
		this.isEVV = isEVV;
	}

	/**
	 * An attribute of the SDM data dictionary.
	 */
	public SDMAttribute(String dbName, String label, String alias, String logicalType, String isEVV,
			String isPrimaryKey, String isEditable, String defaultValue, String pointedClassDBName,
			String pointedClass, String basePtrPointedClassDBName, boolean isTopLevel, boolean isHazmat,
			Vector pointerProperties, Vector secondPointerProperties) {
		this(dbName, label, alias, logicalType, isEVV);
		this.isPrimaryKey = isPrimaryKey;
		this.isEditable = isEditable;
		this.defaultValue = defaultValue;
		this.pointedClassDBName = pointedClassDBName;
		this.pointedClass = pointedClass;
		this.basePtrPointedClassDBName = basePtrPointedClassDBName;
		this.isTopLevel = isTopLevel ? "true" : "false";
		this.isHazmat = isHazmat;
		this.pointerProperties = pointerProperties;
		this.secondPointerProperties = secondPointerProperties;
	}

	public String getAlias() {
		return alias;
	}

	public String getIsPrimaryKey() {
		return isPrimaryKey;
	}

	public String getLoagicalType() {
		return logicalType;
	}

	public String getIsEVV() {
		return isEVV;
	}

	public String getPointedClassDBName() {
		return pointedClassDBName;
	}

	public String getPointedClass() {
		return pointedClass;
	}

	public String getIsTopLevel() {
		return isTopLevel;
	}

	public Vector getPointerProperties() {
		return pointerProperties;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getIsEditable() {
		return isEditable;
	}

	public Vector getSecondPointerProperties() {
		return secondPointerProperties;
	}

	public String getBasePtrPointedClassDBName() {
		return basePtrPointedClassDBName;
	}

	/** true for a hazardous-material property (see NCIResultModel.removeHazmatProp) */
	public boolean isHazmat() {
		return isHazmat;
	}

	public String toString() {
		return dbName + "(" + alias + ")";
	}
}
