package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

/**
 * Details of the SDM item revision that a new version of a PLM part
 * replaces: the earlier item, its links, and the id and revision of the new
 * item. Filled by the NCI wizard; CESBulkNCIModel finds it by the new item id
 * and makes the earlier item (its object id) no longer current.
 */
public class CESItemRevisionInfo {

	private String old_itemObjid = null;
	private String new_itemid = null;

	public CESItemRevisionInfo() {
	}

	public void setOld_itemid(String value) {
		// not kept: CESBulkNCIModel reads only the old item object id and the new item id
	}

	public void setOld_item_revision(String value) {
		// not kept: CESBulkNCIModel reads only the old item object id and the new item id
	}

	public void setItemToPLMObjid(String value) {
		// not kept: CESBulkNCIModel reads only the old item object id and the new item id
	}

	public void setOld_itemObjid(String value) {
		old_itemObjid = value;
	}

	public String getOld_itemObjid() {
		return old_itemObjid;
	}

	public void setCreatorOrgObjid(String value) {
		// not kept: CESBulkNCIModel reads only the old item object id and the new item id
	}

	public void setItemTOConOrgObjid(String value) {
		// not kept: CESBulkNCIModel reads only the old item object id and the new item id
	}

	public void setConsumerOrgObjid(String value) {
		// not kept: CESBulkNCIModel reads only the old item object id and the new item id
	}

	public void setNew_itemid(String value) {
		new_itemid = value;
	}

	public String getNew_itemid() {
		return new_itemid;
	}

	public void setNew_item_revision(String value) {
		// not kept: CESBulkNCIModel reads only the old item object id and the new item id
	}
}
