package com.dassault_systems.ENOVSDMWebClient.adapter.companyedit;

/**
 * What the organization selector (portal dialog ItemSelector) is opened for: the attribute to fill, the portal
 * components that list the organizations, the organization type (SPLR, MFR or INT) and the mode.
 * The wizards leave it in the volatile session property PARAMS.
 */
public class CompanyParameters {

	private String attribute;

	private String component;

	private String resultComponent;

	private String orgType;

	private String mode;

	/**
	 * Values are kept as given, null included; there are no setters, so an instance keeps what it
	 * was built with until the wizard puts a new one into PARAMS.
	 */
	public CompanyParameters(String attribute, String component, String resultComponent, String orgType,
			String mode) {
		this.attribute = attribute;
		this.component = component;
		this.resultComponent = resultComponent;
		this.orgType = orgType;
		this.mode = mode;
	}

	public String getAttribute() {
		return attribute;
	}

	public String getComponent() {
		return component;
	}

	public String getResultComponent() {
		return resultComponent;
	}

	public String getOrgType() {
		return orgType;
	}

	public String getMode() {
		return mode;
	}
}
