package com.dassault_systems.ENOVSDMWebClient.adapter.util;

/**
 * A name and its value: a property alias (category values) or dbname (item values) with the text entered for it.
 */
public class SDMNameValue {

	private String name;

	private String value;

	public SDMNameValue(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return name + "=" + value;
	}
}
