package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * Checks of the NCI wizards on the SDM database (what exists already) and the latest SDM revision of a PLM item.
 */
public class NCIClientServices {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	public NCIClientServices() {
	}

	/**
	 * true when the item of the values (CDM_ITEM_ID, CDM_ORGANIZATION = creator, CDM_REVISION if given) exists
	 * and is already linked to the organization of "Supplier" (S), "Manufacturer" (M) or "Consumer Organisation" (I).
	 */
	public boolean checkItemToOrgCombination(Vector itmAttrVal, String itemType) {
		String itemId = null;
		String creatorOrg = null;
		String revision = null;
		String org = null;
		String orgName = "S".equals(itemType) ? "Supplier" : "M".equals(itemType) ? "Manufacturer" : "Consumer Organisation";
		for (int i = 0; i < itmAttrVal.size(); i++) {
			SDMNameValue nv = (SDMNameValue) itmAttrVal.get(i);
			if ("CDM_ITEM_ID".equals(nv.getName()))
				itemId = nv.getValue();
			else if ("CDM_ORGANIZATION".equals(nv.getName()))
				creatorOrg = nv.getValue();
			else if ("CDM_REVISION".equals(nv.getName()))
				revision = nv.getValue();
			else if (orgName.equals(nv.getName()))
				org = nv.getValue();
		}
		try {
			Connection con = SDMPropertyManager.getConnection();
			String itemObj = NCIResultModel.findItem(con, itemType, itemId, NCIResultModel.findOrg(con, creatorOrg), revision);
			boolean exists = NCIResultModel.queryString(con, "SELECT OBJ_ID FROM SDM_ITEM_ORG_LINK WHERE LINK_CLASS = '"
					+ NCIResultModel.orgLinkClass(itemType) + "' AND ITEM_OBJ_ID = ? AND ORG_OBJ_ID = ?", itemObj,
					NCIResultModel.findOrg(con, org)) != null;
			trace.traceText("NCIClientServices.checkItemToOrgCombination(" + itemId + "," + org + ") = " + exists);
			return exists;
		} catch (SQLException e) {
			trace.traceText("NCIClientServices.checkItemToOrgCombination: " + e);
			return false;
		}
	}

	/**
	 * true when SDM holds the PLM item in this version.
	 */
	public boolean checkPLMItemPresence(String plmId, String plmVersion) {
		try {
			return NCIResultModel.queryString(SDMPropertyManager.getConnection(),
					"SELECT OBJ_ID FROM SDM_ITEM_PLM_LINK WHERE SDM_PLM_ITEM_ID = ? AND SDM_PLM_REV = ?", plmId, plmVersion) != null;
		} catch (SQLException e) {
			trace.traceText("NCIClientServices.checkPLMItemPresence: " + e);
			return false;
		}
	}

	/**
	 * The internal item of the PLM item (or item id) itemId with the highest revision, or null when there is none.
	 * Keys: itemId, revision, creatorOrg, creatorName, consumerOrgName, consumerOrgid, consumerOrgObjid,
	 * creatorOrgObjid, itemToPLMItemObjid, itemobjid, itemTOConOrgObjid ("" when unknown).
	 */
	public Hashtable getSDMItemwithHighestRevision(String itemId) {
		try {
			Connection con = SDMPropertyManager.getConnection();
			PreparedStatement ps = con.prepareStatement("SELECT I.OBJ_ID, I.ITEM_ID, I.REVISION, O.OBJ_ID ORG_OBJ, "
					+ "O.ORG_CODE, O.ORG_NAME FROM SDM_ITEM I JOIN SDM_ORGANIZATION O ON O.OBJ_ID = I.CREATOR_ORG_OBJ_ID "
					+ "WHERE I.ITEM_TYPE = 'I' AND (I.ITEM_ID = ? OR I.OBJ_ID IN "
					+ "(SELECT ITEM_OBJ_ID FROM SDM_ITEM_PLM_LINK WHERE SDM_PLM_ITEM_ID = ?))");
			ps.setString(1, itemId);
			ps.setString(2, itemId);
			Vector items = NCIResultModel.rows(ps);
			Hashtable best = null;
			int bestRev = Integer.MIN_VALUE;
			for (int i = 0; i < items.size(); i++) {
				Hashtable row = (Hashtable) items.get(i);
				int rev;
				try {
					rev = Integer.parseInt(((String) row.get("REVISION")).trim());
				} catch (Exception e) {
					continue; // the caller counts revisions: only numeric ones
				}
				if (rev > bestRev) {
					bestRev = rev;
					best = row;
				}
			}
			if (best == null)
				return null;
			String itemObj = (String) best.get("OBJ_ID");
			Hashtable result = new Hashtable();
			result.put("itemId", best.get("ITEM_ID"));
			result.put("revision", String.valueOf(bestRev));
			result.put("creatorOrg", best.get("ORG_CODE"));
			result.put("creatorName", best.get("ORG_NAME"));
			result.put("creatorOrgObjid", best.get("ORG_OBJ"));
			result.put("itemobjid", itemObj);
			ps = con.prepareStatement("SELECT L.OBJ_ID, O.OBJ_ID ORG_OBJ, O.ORG_CODE, O.ORG_NAME FROM SDM_ITEM_ORG_LINK L "
					+ "JOIN SDM_ORGANIZATION O ON O.OBJ_ID = L.ORG_OBJ_ID WHERE L.LINK_CLASS = 'CDM_ITEM_TO_CONS_ORG' "
					+ "AND L.ITEM_OBJ_ID = ? ORDER BY L.OBJ_ID");
			ps.setString(1, itemObj);
			Vector links = NCIResultModel.rows(ps);
			Hashtable link = links.size() == 0 ? new Hashtable() : (Hashtable) links.get(0);
			result.put("consumerOrgName", value(link, "ORG_NAME"));
			result.put("consumerOrgid", value(link, "ORG_CODE"));
			result.put("consumerOrgObjid", value(link, "ORG_OBJ"));
			result.put("itemTOConOrgObjid", value(link, "OBJ_ID"));
			String plmLink = NCIResultModel.queryString(con, "SELECT OBJ_ID FROM SDM_ITEM_PLM_LINK WHERE ITEM_OBJ_ID = ? "
					+ "ORDER BY CASE WHEN ISCURRENTREVISION = 'YES' THEN 0 ELSE 1 END", itemObj, null);
			result.put("itemToPLMItemObjid", plmLink == null ? "" : plmLink);
			trace.traceText("NCIClientServices.getSDMItemwithHighestRevision(" + itemId + ") = " + result);
			return result;
		} catch (SQLException e) {
			trace.traceText("NCIClientServices.getSDMItemwithHighestRevision: " + e);
			return null;
		}
	}

	/**
	 * true when the internal item itemId of the creator organization (code or name) exists in SDM.
	 */
	public boolean checkitemStatus(String itemId, String creatorOrg) {
		try {
			Connection con = SDMPropertyManager.getConnection();
			return NCIResultModel.findItem(con, "I", itemId, NCIResultModel.findOrg(con, creatorOrg), null) != null;
		} catch (SQLException e) {
			trace.traceText("NCIClientServices.checkitemStatus: " + e);
			return false;
		}
	}

	/**
	 * true when the property attrDbName of the class (or of one of its ancestors) has restricted valid values,
	 * i.e. an EVV property that stays editable.
	 */
	public boolean isRVVProperty(String clsDbName, String attrDbName) {
		try {
			Hashtable row = NCIResultModel.propertyRow(SDMPropertyManager.getConnection(), clsDbName, attrDbName);
			return row != null && "true".equals(row.get("IS_RVV"));
		} catch (SQLException e) {
			trace.traceText("NCIClientServices.isRVVProperty: " + e);
			return false;
		}
	}

	private static String value(Hashtable row, String key) {
		return row.get(key) == null ? "" : (String) row.get(key);
	}
}
