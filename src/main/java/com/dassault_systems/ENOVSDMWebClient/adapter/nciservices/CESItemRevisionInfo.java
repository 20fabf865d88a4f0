package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

/**
 * Details of the SDM item revision that a new version of a PLM part
 * replaces: the earlier item, its links, and the id and revision of the new
 * item. Filled by the NCI wizard, read by CESBulkNCIModel when it creates the
 * new revision.
 */
public class CESItemRevisionInfo {

	private String old_itemid = null;
	private String old_item_revision = null;
	private String itemToPLMObjid = null;
	private String old_itemObjid = null;
	private String creatorOrgObjid = null;
	private String itemTOConOrgObjid = null;
	private String consumerOrgObjid = null;
	private String new_itemid = null;
	private String new_item_revision = null;

	public CESItemRevisionInfo() {
	}

	public void setOld_itemid(String value) {
		old_itemid = value;
	}

	public String getOld_itemid() {
		return old_itemid;
	}

	public void setOld_item_revision(String value) {
		old_item_revision = value;
	}

	public String getOld_item_revision() {
		return old_item_revision;
	}

	public void setItemToPLMObjid(String value) {
		itemToPLMObjid = value;
	}

	public String getItemToPLMObjid() {
		return itemToPLMObjid;
	}

	public void setOld_itemObjid(String value) {
		old_itemObjid = value;
	}

	public String getOld_itemObjid() {
		return old_itemObjid;
	}

	public void setCreatorOrgObjid(String value) {
		creatorOrgObjid = value;
	}

	public String getCreatorOrgObjid() {
		return creatorOrgObjid;
	}

	public void setItemTOConOrgObjid(String value) {
		itemTOConOrgObjid = value;
	}

	public String getItemTOConOrgObjid() {
		return itemTOConOrgObjid;
	}

	public void setConsumerOrgObjid(String value) {
		consumerOrgObjid = value;
	}

	public String getConsumerOrgObjid() {
		return consumerOrgObjid;
	}

	public void setNew_itemid(String value) {
		new_itemid = value;
	}

	public String getNew_itemid() {
		return new_itemid;
	}

	public void setNew_item_revision(String value) {
		new_item_revision = value;
	}

	public String getNew_item_revision() {
		return new_item_revision;
	}
}
