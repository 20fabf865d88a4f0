package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * The NCI model on the SDM database: the data dictionary (categories, class properties, edit page models,
 * item attributes) and the create chain of supplier, manufacturer and internal items
 * (specification, item, organization link, PLM item link, project link).
 * <p>
 * Conventions of the callers: checkItem returns true when the item exists; the inserts and maps return true
 * on ERROR and leave the text for getEditMessage().
 * <p>
 * Aliases: a property reached through a pointer has the alias <code>pointerAlias + "_" + ownAlias</code>
 * (and <code>pointerAlias_subPointerAlias_ownAlias</code> one level deeper), both in getClsProperties and in the
 * edit page model, so each alias names one property path of a class.
 */
public class NCIResultModel {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	public static final String ROOT_CLS = "CDM_SUPPLEMENTAL_INFO";

	public static final String ALL_PROJECTS = "ALL";

	// error text of the last failed insert / map
	private String editMessage = "";

	// spec id (CDM_ID) of the item found by the last checkItem
	private String idValue = null;

	// category label -> SDMDBObject (loaded by initCatBrowser)
	private Hashtable categories = null;

	public NCIResultModel() {
	}

	// ------------------------------------------------------------------ data dictionary

	/**
	 * Loads the category tree (label -> class) of the category browser.
	 */
	public void initCatBrowser() {
		categories = new Hashtable();
		try {
			Connection con = SDMPropertyManager.getConnection();
			PreparedStatement ps = con.prepareStatement(
					"SELECT CLS_DBNAME, LABEL, IS_BOTTOM FROM SDM_CLASS WHERE IS_CATEGORY = TRUE");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				categories.put(rs.getString(2), new SDMDBObject(rs.getString(1), rs.getString(2), rs.getBoolean(3)));
			}
			rs.close();
			ps.close();
			trace.traceText("NCIResultModel.initCatBrowser: " + categories.size() + " categories");
		} catch (SQLException e) {
			trace.traceText("NCIResultModel.initCatBrowser: " + e);
		}
	}

	/**
	 * The category with this label (dbname, label, bottom flag), or null when there is none.
	 */
	public SDMDBObject getSelectedClsAttributes(String clsLabel) {
		if (clsLabel == null)
			return null;
		if (categories == null)
			initCatBrowser();
		SDMDBObject cls = (SDMDBObject) categories.get(clsLabel);
		trace.traceText("NCIResultModel.getSelectedClsAttributes(" + clsLabel + ") = "
				+ (cls == null ? "null" : cls.getDBName()));
		return cls;
	}

	/**
	 * The properties of a class on a form (e.g. "DETAIL"), a Vector of SDMAttribute; a category has those of its
	 * ancestors first. Pointers carry their pointer properties and second-level pointer properties.
	 */
	public Vector getClsProperties(String clsDbName, String formName) {
		Vector result = new Vector();
		try {
			Connection con = SDMPropertyManager.getConnection();
			Vector rows = propertyRows(con, clsDbName, formName, false);
			for (int i = 0; i < rows.size(); i++) {
				result.add(makeAttribute(con, (Hashtable) rows.get(i), "", null, 1));
			}
		} catch (SQLException e) {
			trace.traceText("NCIResultModel.getClsProperties: " + e);
		}
		trace.traceText("NCIResultModel.getClsProperties(" + clsDbName + "," + formName + ") = " + result);
		return result;
	}

	/**
	 * The properties that are not hazardous-material properties.
	 */
	public Vector removeHazmatProp(Vector clsProperties) {
		Vector result = new Vector();
		if (clsProperties == null)
			return result;
		for (int i = 0; i < clsProperties.size(); i++) {
			Object attr = clsProperties.get(i);
			if (attr instanceof SDMAttribute && ((SDMAttribute) attr).isHazmat())
				continue;
			result.add(attr);
		}
		return result;
	}

	public Document getSuppItemAttr() {
		return itemAttrDocument("CDM_SUPPLIER_ITEM");
	}

	public Document getManuItemAttr() {
		return itemAttrDocument("CDM_MANUFACTURER_ITEM");
	}

	public Document getInternalItemAttr() {
		return itemAttrDocument("CDM_INTERNAL_ITEM");
	}

	/**
	 * The item attributes of a document of getSuppItemAttr / getManuItemAttr / getInternalItemAttr:
	 * a new Vector of SDMAttribute (empty when the document is null).
	 */
	public Vector parseItemAttr(Document itemAttr) {
		Vector result = new Vector();
		if (itemAttr == null)
			return result;
		NodeList list = itemAttr.getDocumentElement().getElementsByTagName("Attribute");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			String dflt = e.hasAttribute("default") ? e.getAttribute("default") : null;
			result.add(new SDMAttribute(e.getAttribute("dbname"), e.getAttribute("label"), e.getAttribute("alias"),
					e.getAttribute("type"), e.getAttribute("evv"), e.getAttribute("mandatory"),
					e.getAttribute("editable"), dflt, null, null, null, true, false, null, null));
		}
		return result;
	}

	/**
	 * The edit page model of a class (all forms, pointers nested), see getEditpageModel(String, String, boolean).
	 */
	public static Document getEditpageModel(String clsDbName, String formName) {
		return getEditpageModel(clsDbName, formName, true);
	}

	/**
	 * The edit page model of a class: &lt;EditPage class="..."&gt; with one XDProperty element a property
	 * (attributes dbname, alias, label, type, pointedClass, mandatory, editable, evv, default). formName null means
	 * all forms. With withPointers, a POINTER nests the identifying properties of its pointed class, two levels
	 * deep at most. Returns null when the class is unknown.
	 */
	public static Document getEditpageModel(String clsDbName, String formName, boolean withPointers) {
		try {
			Connection con = SDMPropertyManager.getConnection();
			if (classRow(con, clsDbName) == null) {
				trace.traceText("NCIResultModel.getEditpageModel: unknown class " + clsDbName);
				return null;
			}
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("EditPage");
			root.setAttribute("class", clsDbName);
			doc.appendChild(root);
			Vector rows = propertyRows(con, clsDbName, formName, false);
			for (int i = 0; i < rows.size(); i++) {
				addXDProperty(con, doc, root, (Hashtable) rows.get(i), "", withPointers ? 1 : 3);
			}
			return doc;
		} catch (Exception e) {
			trace.traceText("NCIResultModel.getEditpageModel: " + e);
			return null;
		}
	}

	// ------------------------------------------------------------------ create chain

	/**
	 * true when the item (type, id, creator organization code or name) exists, in any revision.
	 */
	public boolean checkItem(String itemId, String creatorOrg, String itemType, String itemClsDb) {
		return checkItem(itemId, creatorOrg, itemType, null, itemClsDb);
	}

	/**
	 * true when the item exists in this revision (any revision when revision is null or empty). Remembers the
	 * specification id of the item found for getIdvalue().
	 */
	public boolean checkItem(String itemId, String creatorOrg, String itemType, String revision, String itemClsDb) {
		idValue = null;
		try {
			Connection con = SDMPropertyManager.getConnection();
			String creatorObj = findOrg(con, creatorOrg);
			if (creatorObj == null)
				return false;
			String itemObj = findItem(con, itemType, itemId, creatorObj, revision, true);
			if (itemObj == null)
				return false;
			idValue = queryString(con, "SELECT S.CDM_ID FROM SDM_ITEM I JOIN SDM_SPECIFICATION S "
					+ "ON S.OBJ_ID = I.SPEC_OBJ_ID WHERE I.OBJ_ID = ?", itemObj, null);
			trace.traceText("NCIResultModel.checkItem: " + itemId + " exists as " + itemObj + ", spec " + idValue);
			return true;
		} catch (SQLException e) {
			trace.traceText("NCIResultModel.checkItem: " + e);
			return false;
		}
	}

	/**
	 * The specification id (CDM_ID) of the item found by the last checkItem.
	 */
	public String getIdvalue() {
		return idValue;
	}

	/**
	 * Creates the specification (supplemental info) specId of a bottom category with its values (SDMNameValue
	 * alias -> value). Returns true on error (text in getEditMessage()).
	 */
	public boolean inserSuppletlInfo(Vector catAttrVal, String clsDbName, String specId, String creatorOrg) {
		editMessage = "";
		Connection con = null;
		boolean own = false;
		try {
			con = SDMPropertyManager.getConnection();
			own = con.getAutoCommit();
			Hashtable cls = classRow(con, clsDbName);
			if (cls == null || !"true".equals(cls.get("IS_CATEGORY")))
				return error("Unknown category " + clsDbName + ".");
			if (!"true".equals(cls.get("IS_BOTTOM")))
				return error("Category " + cls.get("LABEL") + " is not a bottom category: choose one of its sub-categories.");
			if (isEmpty(specId))
				return error("The specification has no id.");
			String creatorObj = findOrg(con, creatorOrg);
			if (creatorObj == null)
				return error("Creator organization " + creatorOrg + " does not exist.");
			// a specification of this id that no item uses (left by a create chain that failed later) is replaced
			String oldSpec = queryString(con, "SELECT OBJ_ID FROM SDM_SPECIFICATION WHERE CDM_ID = ? AND CREATOR_ORG_OBJ_ID = ?",
					specId, creatorObj);
			if (oldSpec != null && queryString(con, "SELECT OBJ_ID FROM SDM_ITEM WHERE SPEC_OBJ_ID = ?", oldSpec, null) != null)
				return error("The specification " + specId + " of " + creatorOrg + " exists already.");

			// the values by alias, checked against the dictionary
			Hashtable props = aliasRows(con, clsDbName);
			Hashtable values = new Hashtable();
			if (catAttrVal != null) {
				for (int i = 0; i < catAttrVal.size(); i++) {
					SDMNameValue nv = (SDMNameValue) catAttrVal.get(i);
					if (nv.getName() == null)
						continue;
					Hashtable prop = (Hashtable) props.get(nv.getName());
					if (prop == null)
						return error("Unknown property " + nv.getName() + " for category " + cls.get("LABEL") + ".");
					String value = nv.getValue() == null ? "" : nv.getValue().trim();
					if (value.equals(""))
						continue;
					if (prop.get("PARENT_ALIAS") == null && !"POINTER".equalsIgnoreCase((String) prop.get("LOGICAL_TYPE"))) {
						String msg = checkValue(con, prop, value);
						if (msg != null)
							return error(msg);
					}
					values.put(nv.getName(), value);
				}
			}
			// mandatory properties, defaults, pointers
			Vector rows = propertyRows(con, clsDbName, "DETAIL", false);
			for (int i = 0; i < rows.size(); i++) {
				Hashtable row = (Hashtable) rows.get(i);
				String alias = (String) row.get("ALIAS");
				String label = (String) row.get("LABEL");
				if ("POINTER".equalsIgnoreCase((String) row.get("LOGICAL_TYPE"))) {
					String target = resolvePointer(con, row, values);
					if (target == null)
						return error(editMessage);
					if (!target.equals(""))
						values.put(alias, target);
					else if ("true".equals(row.get("IS_PRIMARY_KEY")))
						return error("The mandatory property " + label + " has no value.");
				} else if (values.get(alias) == null) {
					if (row.get("DEFAULT_VALUE") != null && "false".equals(row.get("IS_EDITABLE")))
						values.put(alias, row.get("DEFAULT_VALUE"));
					else if ("true".equals(row.get("IS_PRIMARY_KEY")))
						return error("The mandatory property " + label + " has no value.");
				}
			}

			if (own) con.setAutoCommit(false);
			if (oldSpec != null) {
				update(con, "DELETE FROM SDM_SPEC_VALUE WHERE SPEC_OBJ_ID = ?", new String[] { oldSpec });
				update(con, "DELETE FROM SDM_SPECIFICATION WHERE OBJ_ID = ?", new String[] { oldSpec });
			}
			String specObj = newObjId(con, "SPEC");
			update(con, "INSERT INTO SDM_SPECIFICATION (OBJ_ID, CDM_ID, CLS_DBNAME, CREATOR_ORG_OBJ_ID) VALUES (?, ?, ?, ?)",
					new String[] { specObj, specId, clsDbName, creatorObj });
			Enumeration keys = values.keys();
			while (keys.hasMoreElements()) {
				String alias = (String) keys.nextElement();
				update(con, "INSERT INTO SDM_SPEC_VALUE (SPEC_OBJ_ID, ALIAS, VAL) VALUES (?, ?, ?)",
						new String[] { specObj, alias, (String) values.get(alias) });
			}
			if (own) con.commit();
			trace.traceText("NCIResultModel.inserSuppletlInfo: " + specObj + " " + specId + " " + values);
			return false;
		} catch (SQLException e) {
			if (own) rollback(con);
			return error("The specification " + specId + " could not be saved: " + e.getMessage());
		} finally {
			if (own) autoCommit(con);
		}
	}

	/**
	 * Creates the item of type S, M or I from its values (SDMNameValue dbname -> value: CDM_ITEM_ID, CDM_REVISION,
	 * CDM_DESCRIPTION, CDM_ORGANIZATION = creator organization code or name) on the specification specId of the
	 * same creator. Returns true on error (text in getEditMessage()).
	 */
	public boolean inserItem(Vector itemAttrVal, String itemType, String specId) {
		editMessage = "";
		Connection con = null;
		boolean own = false;
		try {
			con = SDMPropertyManager.getConnection();
			own = con.getAutoCommit();
			String itemCls = itemClass(itemType);
			if (itemCls == null)
				return error("Unknown item type " + itemType + ".");
			Hashtable values = new Hashtable();
			if (itemAttrVal != null) {
				for (int i = 0; i < itemAttrVal.size(); i++) {
					SDMNameValue nv = (SDMNameValue) itemAttrVal.get(i);
					if (nv.getName() != null && nv.getValue() != null)
						values.put(nv.getName(), nv.getValue().trim());
				}
			}
			Vector rows = propertyRows(con, itemCls, "DETAIL", false);
			for (int i = 0; i < rows.size(); i++) {
				Hashtable row = (Hashtable) rows.get(i);
				if ("true".equals(row.get("IS_PRIMARY_KEY")) && isEmpty((String) values.get(row.get("DBNAME"))))
					return error("The mandatory attribute " + row.get("LABEL") + " has no value.");
			}
			String itemId = (String) values.get("CDM_ITEM_ID");
			String revision = values.get("CDM_REVISION") == null ? "" : (String) values.get("CDM_REVISION");
			String creatorOrg = (String) values.get("CDM_ORGANIZATION");
			String creatorObj = findOrg(con, creatorOrg);
			if (creatorObj == null)
				return error("Creator organization " + creatorOrg + " does not exist.");
			String specObj = queryString(con,
					"SELECT OBJ_ID FROM SDM_SPECIFICATION WHERE CDM_ID = ? AND CREATOR_ORG_OBJ_ID = ?", specId, creatorObj);
			if (specObj == null)
				return error("The specification " + specId + " of " + creatorOrg + " does not exist.");
			if (findItem(con, itemType, itemId, creatorObj, revision, false) != null)
				return error("The item " + itemId + describeRev(revision) + " of " + creatorOrg + " exists already.");

			if (own) con.setAutoCommit(false);
			update(con, "UPDATE SDM_ITEM SET IS_CURRENT_REVISION = 'NO' WHERE ITEM_TYPE = ? AND ITEM_ID = ? AND CREATOR_ORG_OBJ_ID = ?",
					new String[] { itemType, itemId, creatorObj });
			String itemObj = newObjId(con, "ITEM");
			update(con, "INSERT INTO SDM_ITEM (OBJ_ID, ITEM_TYPE, ITEM_ID, REVISION, DESCRIPTION, CREATOR_ORG_OBJ_ID, "
					+ "SPEC_OBJ_ID, IS_CURRENT_REVISION) VALUES (?, ?, ?, ?, ?, ?, ?, 'YES')",
					new String[] { itemObj, itemType, itemId, revision, (String) values.get("CDM_DESCRIPTION"), creatorObj, specObj });
			if (own) con.commit();
			trace.traceText("NCIResultModel.inserItem: " + itemObj + " " + itemType + " " + itemId + describeRev(revision));
			return false;
		} catch (SQLException e) {
			if (own) rollback(con);
			return error("The item could not be saved: " + e.getMessage());
		} finally {
			if (own) autoCommit(con);
		}
	}

	/**
	 * Links the item to an organization: its supplier (S), manufacturer (M) or consumer organization (I).
	 * revision "" means the current revision. Returns true on error (text in getEditMessage()).
	 */
	public boolean mapItemToOrg(String itemId, String revision, String itemType, String orgCode, String creatorOrg) {
		editMessage = "";
		try {
			Connection con = SDMPropertyManager.getConnection();
			String linkCls = orgLinkClass(itemType);
			if (linkCls == null)
				return error("Unknown item type " + itemType + ".");
			String creatorObj = findOrg(con, creatorOrg);
			if (creatorObj == null)
				return error("Creator organization " + creatorOrg + " does not exist.");
			String itemObj = findItem(con, itemType, itemId, creatorObj, revision, true);
			if (itemObj == null)
				return error("The item " + itemId + describeRev(revision) + " of " + creatorOrg + " does not exist.");
			String orgObj = findOrg(con, orgCode);
			if (orgObj == null)
				return error("Organization " + orgCode + " does not exist.");
			if (queryString(con, "SELECT OBJ_ID FROM SDM_ITEM_ORG_LINK WHERE LINK_CLASS = '" + linkCls
					+ "' AND ITEM_OBJ_ID = ? AND ORG_OBJ_ID = ?", itemObj, orgObj) != null)
				return error("The item " + itemId + " is already linked to organization " + orgCode + ".");
			update(con, "INSERT INTO SDM_ITEM_ORG_LINK (OBJ_ID, LINK_CLASS, ITEM_OBJ_ID, ORG_OBJ_ID) VALUES (?, ?, ?, ?)",
					new String[] { newObjId(con, "LNK"), linkCls, itemObj, orgObj });
			trace.traceText("NCIResultModel.mapItemToOrg: " + linkCls + " " + itemObj + " -> " + orgObj);
			return false;
		} catch (SQLException e) {
			return error("The item " + itemId + " could not be linked to " + orgCode + ": " + e.getMessage());
		}
	}

	/**
	 * Writes the SDM_ITEM_TO_PLM_ITEM link of the item (PLM item id = item id, PLM revision = revision), the
	 * current one of this PLM item. Returns true on error (text in getEditMessage()).
	 */
	public boolean mapItemToPLMItem(String itemId, String itemType, String org, String revision, String approvalStatus) {
		editMessage = "";
		Connection con = null;
		boolean own = false;
		try {
			con = SDMPropertyManager.getConnection();
			own = con.getAutoCommit();
			String itemObj = itemOfOrg(con, itemId, itemType, org, revision);
			if (itemObj == null)
				return true;
			String msg = checkApproval(con, "SDM_ITEM_TO_PLM_ITEM", approvalStatus);
			if (msg != null)
				return error(msg);
			if (queryString(con, "SELECT OBJ_ID FROM SDM_ITEM_PLM_LINK WHERE ITEM_OBJ_ID = ?", itemObj, null) != null)
				return error("The item " + itemId + describeRev(revision) + " is already linked to a PLM item.");
			if (own) con.setAutoCommit(false);
			update(con, "UPDATE SDM_ITEM_PLM_LINK SET ISCURRENTREVISION = 'NO' WHERE SDM_PLM_ITEM_ID = ?",
					new String[] { itemId });
			update(con, "INSERT INTO SDM_ITEM_PLM_LINK (OBJ_ID, ITEM_OBJ_ID, CDM_ITEM_ID, SDM_PLM_ITEM_ID, SDM_PLM_REV, "
					+ "SDM_DATE_LAST_MODIFIED, SDM_IS_RESOLVED, ISCURRENTREVISION, SDM_APPROVAL_STATUS, SDM_PLM_DOM_TYPE) "
					+ "VALUES (?, ?, ?, ?, ?, ?, 'NO', 'YES', ?, '@')",
					new String[] { newObjId(con, "LNK"), itemObj, itemId, itemId, revision,
							new Timestamp(System.currentTimeMillis()).toString(), approvalStatus });
			if (own) con.commit();
			trace.traceText("NCIResultModel.mapItemToPLMItem: " + itemObj + " " + approvalStatus);
			return false;
		} catch (SQLException e) {
			if (own) rollback(con);
			return error("The item " + itemId + " could not be linked to its PLM item: " + e.getMessage());
		} finally {
			if (own) autoCommit(con);
		}
	}

	/**
	 * Links the item to the project ALL (PLM_LINK_TO_PLM_PROJECT). Returns true on error (text in getEditMessage()).
	 */
	public boolean mapProjtoPLMItem(String itemId, String itemType, String org, String revision, String approvalStatus) {
		editMessage = "";
		try {
			Connection con = SDMPropertyManager.getConnection();
			String itemObj = itemOfOrg(con, itemId, itemType, org, revision);
			if (itemObj == null)
				return true;
			String msg = checkApproval(con, "PLM_LINK_TO_PLM_PROJECT", approvalStatus);
			if (msg != null)
				return error(msg);
			String projObj = queryString(con, "SELECT OBJ_ID FROM SDM_ENG_PROJECT WHERE SDM_PLM_PROJ_NAME = ?",
					ALL_PROJECTS, null);
			if (projObj == null)
				return error("The project " + ALL_PROJECTS + " does not exist.");
			if (queryString(con, "SELECT OBJ_ID FROM SDM_ITEM_PROJ_LINK WHERE ITEM_OBJ_ID = ? AND PROJECT_OBJ_ID = ?",
					itemObj, projObj) != null)
				return error("The item " + itemId + " is already in the project " + ALL_PROJECTS + ".");
			update(con, "INSERT INTO SDM_ITEM_PROJ_LINK (OBJ_ID, ITEM_OBJ_ID, PROJECT_OBJ_ID, SDM_APPROVAL_STATUS) VALUES (?, ?, ?, ?)",
					new String[] { newObjId(con, "LNK"), itemObj, projObj, approvalStatus });
			trace.traceText("NCIResultModel.mapProjtoPLMItem: " + itemObj + " -> " + projObj);
			return false;
		} catch (SQLException e) {
			return error("The item " + itemId + " could not be linked to the project: " + e.getMessage());
		}
	}

	/**
	 * The error text of the last failed insert / map call.
	 */
	public String getEditMessage() {
		return editMessage;
	}

	// ------------------------------------------------------------------ object ids

	/**
	 * The object id of the organization with this code (or name), or null.
	 */
	public String getOrgobjId(String orgCode) {
		try {
			return findOrg(SDMPropertyManager.getConnection(), orgCode);
		} catch (SQLException e) {
			trace.traceText("NCIResultModel.getOrgobjId: " + e);
			return null;
		}
	}

	/**
	 * The object id of the specification specId of the creator organization (the one of class clsDbName and
	 * state first, when there are several), or null.
	 */
	public String getSupplInofObjId(String specId, String creatorOrg, String clsDbName, String state) {
		try {
			Connection con = SDMPropertyManager.getConnection();
			String creatorObj = findOrg(con, creatorOrg);
			PreparedStatement ps = con.prepareStatement("SELECT OBJ_ID FROM SDM_SPECIFICATION WHERE CDM_ID = ? "
					+ "AND (CREATOR_ORG_OBJ_ID = ? OR ? IS NULL) ORDER BY CASE WHEN CLS_DBNAME = ? THEN 0 ELSE 1 END, "
					+ "CASE WHEN STATE = ? THEN 0 ELSE 1 END, CREATED DESC");
			ps.setString(1, specId);
			ps.setString(2, creatorObj);
			ps.setString(3, creatorObj);
			ps.setString(4, clsDbName);
			ps.setString(5, state);
			return firstString(ps);
		} catch (SQLException e) {
			trace.traceText("NCIResultModel.getSupplInofObjId: " + e);
			return null;
		}
	}

	/**
	 * The object id of the item (its current revision when revision is empty), or null.
	 */
	public String getItemObjId(String itemId, String itemType, String creatorOrg, String revision, String state) {
		try {
			Connection con = SDMPropertyManager.getConnection();
			String creatorObj = findOrg(con, creatorOrg);
			if (creatorObj == null)
				return null;
			return findItem(con, itemType, itemId, creatorObj, revision, true);
		} catch (SQLException e) {
			trace.traceText("NCIResultModel.getItemObjId: " + e);
			return null;
		}
	}

	/**
	 * The object id of the item in this revision (the current one if there is no such revision), or null.
	 */
	public String getItemObjIdForPortalUID(String itemId, String itemType, String creatorOrg, String revision,
			String state) {
		String obj = getItemObjId(itemId, itemType, creatorOrg, revision, state);
		if (obj == null && !isEmpty(revision))
			obj = getItemObjId(itemId, itemType, creatorOrg, "", state);
		return obj;
	}

	// ------------------------------------------------------------------ helpers (dictionary)

	// the class row (keys CLS_DBNAME, LABEL, PARENT_DBNAME, IS_CATEGORY, IS_BOTTOM), or null
	static Hashtable classRow(Connection con, String clsDbName) throws SQLException {
		if (clsDbName == null)
			return null;
		PreparedStatement ps = con.prepareStatement(
				"SELECT CLS_DBNAME, LABEL, PARENT_DBNAME, IS_CATEGORY, IS_BOTTOM FROM SDM_CLASS WHERE CLS_DBNAME = ?");
		ps.setString(1, clsDbName);
		Vector rows = rows(ps);
		return rows.size() == 0 ? null : (Hashtable) rows.get(0);
	}

	// the class and its ancestors, root first
	private static Vector classChain(Connection con, String clsDbName) throws SQLException {
		Vector chain = new Vector();
		Hashtable row = classRow(con, clsDbName);
		while (row != null && !chain.contains(row.get("CLS_DBNAME"))) {
			chain.add(0, row.get("CLS_DBNAME"));
			row = classRow(con, (String) row.get("PARENT_DBNAME"));
		}
		return chain;
	}

	/*
	 * The property rows of a class and its ancestors (root first, by SEQ_NO), as Hashtables keyed by the column
	 * names (flags "true"/"false"; null columns absent). formName null = all forms; identifiers = only the
	 * IS_IDENTIFIER properties.
	 */
	static Vector propertyRows(Connection con, String clsDbName, String formName, boolean identifiers)
			throws SQLException {
		Vector result = new Vector();
		Vector chain = classChain(con, clsDbName);
		for (int i = 0; i < chain.size(); i++) {
			PreparedStatement ps = con.prepareStatement("SELECT * FROM SDM_CLASS_PROPERTY WHERE CLS_DBNAME = ?"
					+ (formName == null ? " AND ? IS NULL" : " AND FORM_NAME = ?")
					+ (identifiers ? " AND IS_IDENTIFIER = TRUE" : "") + " ORDER BY SEQ_NO, DBNAME");
			ps.setString(1, (String) chain.get(i));
			ps.setString(2, formName);
			result.addAll(rows(ps));
		}
		return result;
	}

	// the property row of dbname in a class (or its ancestors), or null
	static Hashtable propertyRow(Connection con, String clsDbName, String dbName) throws SQLException {
		Vector rows = propertyRows(con, clsDbName, null, false);
		for (int i = 0; i < rows.size(); i++) {
			if (((Hashtable) rows.get(i)).get("DBNAME").equals(dbName))
				return (Hashtable) rows.get(i);
		}
		return null;
	}

	// an SDMAttribute of a property row; level 1 = top, 2 = pointer property, 3 = second-level pointer property
	private SDMAttribute makeAttribute(Connection con, Hashtable row, String prefix, String baseCls, int level)
			throws SQLException {
		String alias = prefix + row.get("ALIAS");
		String pointed = (String) row.get("POINTED_CLASS");
		String pointedLabel = null;
		Vector subs = null;
		if ("POINTER".equalsIgnoreCase((String) row.get("LOGICAL_TYPE")) && pointed != null) {
			Hashtable pointedRow = classRow(con, pointed);
			pointedLabel = pointedRow == null ? pointed : (String) pointedRow.get("LABEL");
			if (level < 3) {
				subs = new Vector();
				Vector subRows = propertyRows(con, pointed, null, true);
				for (int i = 0; i < subRows.size(); i++)
					subs.add(makeAttribute(con, (Hashtable) subRows.get(i), alias + "_", pointed, level + 1));
			}
		}
		return new SDMAttribute((String) row.get("DBNAME"), (String) row.get("LABEL"), alias,
				(String) row.get("LOGICAL_TYPE"), (String) row.get("IS_EVV"), (String) row.get("IS_PRIMARY_KEY"),
				(String) row.get("IS_EDITABLE"), (String) row.get("DEFAULT_VALUE"), pointed, pointedLabel,
				level == 3 ? baseCls : null, level == 1, "true".equals(row.get("IS_HAZMAT")),
				level == 1 ? subs : null, level == 2 ? subs : null);
	}

	// one XDProperty element (and its nested ones) of an edit page model
	private static void addXDProperty(Connection con, Document doc, Element parent, Hashtable row, String prefix,
			int level) throws SQLException {
		String alias = prefix + row.get("ALIAS");
		Element e = doc.createElement("XDProperty");
		e.setAttribute("dbname", (String) row.get("DBNAME"));
		e.setAttribute("alias", alias);
		e.setAttribute("label", row.get("LABEL") == null ? "" : (String) row.get("LABEL"));
		e.setAttribute("type", (String) row.get("LOGICAL_TYPE"));
		e.setAttribute("mandatory", (String) row.get("IS_PRIMARY_KEY"));
		e.setAttribute("editable", (String) row.get("IS_EDITABLE"));
		e.setAttribute("evv", (String) row.get("IS_EVV"));
		if (row.get("DEFAULT_VALUE") != null)
			e.setAttribute("default", (String) row.get("DEFAULT_VALUE"));
		String pointed = (String) row.get("POINTED_CLASS");
		if (pointed != null) {
			e.setAttribute("pointedClass", pointed);
			if (level < 3) {
				Vector subRows = propertyRows(con, pointed, null, true);
				for (int i = 0; i < subRows.size(); i++)
					addXDProperty(con, doc, e, (Hashtable) subRows.get(i), alias + "_", level + 1);
			}
		}
		parent.appendChild(e);
	}

	// the item attributes of an item class: its DETAIL properties that are not pointers
	private Document itemAttrDocument(String itemCls) {
		try {
			Connection con = SDMPropertyManager.getConnection();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("ItemAttributes");
			root.setAttribute("class", itemCls);
			doc.appendChild(root);
			Vector rows = propertyRows(con, itemCls, "DETAIL", false);
			for (int i = 0; i < rows.size(); i++) {
				Hashtable row = (Hashtable) rows.get(i);
				if ("POINTER".equalsIgnoreCase((String) row.get("LOGICAL_TYPE")))
					continue;
				Element e = doc.createElement("Attribute");
				e.setAttribute("dbname", (String) row.get("DBNAME"));
				e.setAttribute("label", (String) row.get("LABEL"));
				e.setAttribute("alias", (String) row.get("ALIAS"));
				e.setAttribute("type", (String) row.get("LOGICAL_TYPE"));
				e.setAttribute("mandatory", (String) row.get("IS_PRIMARY_KEY"));
				e.setAttribute("evv", (String) row.get("IS_EVV"));
				e.setAttribute("editable", (String) row.get("IS_EDITABLE"));
				if (row.get("DEFAULT_VALUE") != null)
					e.setAttribute("default", (String) row.get("DEFAULT_VALUE"));
				root.appendChild(e);
			}
			return doc;
		} catch (Exception e) {
			trace.traceText("NCIResultModel.itemAttrDocument(" + itemCls + "): " + e);
			return null;
		}
	}

	// alias (nested aliases too) -> property row of a class; nested rows get PARENT_ALIAS
	private static Hashtable aliasRows(Connection con, String clsDbName) throws SQLException {
		Document doc = getEditpageModel(clsDbName, null, true);
		Hashtable result = new Hashtable();
		if (doc == null)
			return result;
		NodeList list = doc.getDocumentElement().getElementsByTagName("XDProperty");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			Hashtable row = new Hashtable();
			row.put("ALIAS", e.getAttribute("alias"));
			row.put("DBNAME", e.getAttribute("dbname"));
			row.put("LABEL", e.getAttribute("label"));
			row.put("LOGICAL_TYPE", e.getAttribute("type"));
			row.put("IS_EVV", e.getAttribute("evv"));
			Node parent = e.getParentNode();
			if (parent instanceof Element && "XDProperty".equals(parent.getNodeName()))
				row.put("PARENT_ALIAS", ((Element) parent).getAttribute("alias"));
			else {
				Hashtable full = propertyRow(con, clsDbName, e.getAttribute("dbname"));
				if (full != null)
					row = full;
			}
			result.put(e.getAttribute("alias"), row);
		}
		return result;
	}

	// the error text for a bad value of a (non pointer) property, or null when it is fine
	private static String checkValue(Connection con, Hashtable prop, String value) throws SQLException {
		String type = (String) prop.get("LOGICAL_TYPE");
		String label = (String) prop.get("LABEL");
		try {
			if ("INTEGER".equalsIgnoreCase(type))
				Long.parseLong(value);
			else if ("FLOAT".equalsIgnoreCase(type))
				Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return "The value " + value + " of " + label + " is not " + ("INTEGER".equalsIgnoreCase(type) ? "an integer." : "a number.");
		}
		if ("BOOLEAN".equalsIgnoreCase(type) && !value.equalsIgnoreCase("YES") && !value.equalsIgnoreCase("NO"))
			return "The value " + value + " of " + label + " is neither YES nor NO.";
		if ("true".equals(prop.get("IS_EVV")) && !"true".equals(prop.get("IS_RVV"))) {
			PreparedStatement ps = con.prepareStatement(
					"SELECT VAL FROM SDM_VALID_VALUE WHERE CLS_DBNAME = ? AND DBNAME = ? ORDER BY SEQ_NO");
			ps.setString(1, (String) prop.get("CLS_DBNAME"));
			ps.setString(2, (String) prop.get("DBNAME"));
			Vector valid = new Vector();
			Vector rows = rows(ps);
			for (int i = 0; i < rows.size(); i++)
				valid.add(((Hashtable) rows.get(i)).get("VAL"));
			if (valid.size() > 0 && !valid.contains(value))
				return "The value " + value + " of " + label + " is not one of its valid values " + valid + ".";
		}
		return null;
	}

	/*
	 * The object id a pointer property points to, from the values of its pointer properties (nested aliases):
	 * "" when none is given, null (and editMessage set) when the object does not exist.
	 */
	private String resolvePointer(Connection con, Hashtable row, Hashtable values) throws SQLException {
		String alias = (String) row.get("ALIAS");
		String pointed = (String) row.get("POINTED_CLASS");
		Hashtable sub = new Hashtable();
		Enumeration keys = values.keys();
		boolean any = false;
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.startsWith(alias + "_"))
				any = true;
		}
		if (!any)
			return "";
		// the values by dbname path ("CDM_ITEM_ID", "CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE")
		Vector subRows = propertyRows(con, pointed, null, true);
		for (int i = 0; i < subRows.size(); i++) {
			Hashtable r = (Hashtable) subRows.get(i);
			String subAlias = alias + "_" + r.get("ALIAS");
			if (values.get(subAlias) != null)
				sub.put(r.get("DBNAME"), values.get(subAlias));
			if (r.get("POINTED_CLASS") != null) {
				Vector rows2 = propertyRows(con, (String) r.get("POINTED_CLASS"), null, true);
				for (int j = 0; j < rows2.size(); j++) {
					Hashtable r2 = (Hashtable) rows2.get(j);
					Object v = values.get(subAlias + "_" + r2.get("ALIAS"));
					if (v != null)
						sub.put(r.get("DBNAME") + "." + r2.get("DBNAME"), v);
				}
			}
		}
		String label = (String) row.get("LABEL");
		String target = null;
		if ("CDM_ORGANIZATION".equals(pointed)) {
			String org = sub.get("CDM_ORGANIZATION_CODE") != null ? (String) sub.get("CDM_ORGANIZATION_CODE")
					: (String) sub.get("CDM_NAME");
			target = findOrg(con, org);
			if (target == null)
				editMessage = label + ": organization " + org + " does not exist.";
		} else if (itemType(pointed) != null) {
			String itemId = (String) sub.get("CDM_ITEM_ID");
			String org = sub.get("CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE") != null
					? (String) sub.get("CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE")
					: (String) sub.get("CDM_CREATOR_PTR.CDM_NAME");
			String orgObj = org == null ? null : findOrg(con, org);
			PreparedStatement ps = con.prepareStatement("SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = ? AND ITEM_ID = ? "
					+ "AND (CREATOR_ORG_OBJ_ID = ? OR ? IS NULL) AND (REVISION = ? OR ? IS NULL OR ? = '') "
					+ "ORDER BY CASE WHEN IS_CURRENT_REVISION = 'YES' THEN 0 ELSE 1 END, CREATED DESC");
			ps.setString(1, itemType(pointed));
			ps.setString(2, itemId);
			ps.setString(3, orgObj);
			ps.setString(4, orgObj);
			String rev = (String) sub.get("CDM_REVISION");
			ps.setString(5, rev);
			ps.setString(6, rev);
			ps.setString(7, rev);
			target = (org != null && orgObj == null) ? null : firstString(ps);
			if (target == null)
				editMessage = label + ": there is no " + classRow(con, pointed).get("LABEL") + " " + itemId
						+ (org == null ? "" : " of " + org) + ".";
		} else if ("SDM_ENG_PROJECT".equals(pointed)) {
			target = queryString(con, "SELECT OBJ_ID FROM SDM_ENG_PROJECT WHERE SDM_PLM_PROJ_NAME = ?",
					(String) sub.get("SDM_PLM_PROJ_NAME"), null);
			if (target == null)
				editMessage = label + ": project " + sub.get("SDM_PLM_PROJ_NAME") + " does not exist.";
		} else {
			target = queryString(con, "SELECT OBJ_ID FROM SDM_SPECIFICATION WHERE CDM_ID = ?", (String) sub.get("CDM_ID"), null);
			if (target == null)
				editMessage = label + ": specification " + sub.get("CDM_ID") + " does not exist.";
		}
		return target;
	}

	private static String checkApproval(Connection con, String cls, String approvalStatus) throws SQLException {
		Hashtable prop = propertyRow(con, cls, "SDM_APPROVAL_STATUS");
		if (prop == null)
			return null;
		if (isEmpty(approvalStatus))
			return "The approval status is missing.";
		return checkValue(con, prop, approvalStatus);
	}

	// ------------------------------------------------------------------ helpers (data)

	static String itemClass(String itemType) {
		if ("S".equals(itemType))
			return "CDM_SUPPLIER_ITEM";
		if ("M".equals(itemType))
			return "CDM_MANUFACTURER_ITEM";
		if ("I".equals(itemType))
			return "CDM_INTERNAL_ITEM";
		return null;
	}

	static String itemType(String itemCls) {
		if ("CDM_SUPPLIER_ITEM".equals(itemCls))
			return "S";
		if ("CDM_MANUFACTURER_ITEM".equals(itemCls))
			return "M";
		if ("CDM_INTERNAL_ITEM".equals(itemCls))
			return "I";
		return null;
	}

	static String orgLinkClass(String itemType) {
		if ("S".equals(itemType))
			return "CDM_SI_TO_SUPP_ORG";
		if ("M".equals(itemType))
			return "CDM_MI_TO_MFR_ORG";
		if ("I".equals(itemType))
			return "CDM_ITEM_TO_CONS_ORG";
		return null;
	}

	/*
	 * The object id of an organization given by its code, its name or its object id (exact first, then ignoring
	 * case), or null.
	 */
	static String findOrg(Connection con, String org) throws SQLException {
		if (isEmpty(org))
			return null;
		org = org.trim();
		String obj = queryString(con, "SELECT OBJ_ID FROM SDM_ORGANIZATION WHERE ORG_CODE = ?", org, null);
		if (obj == null)
			obj = queryString(con, "SELECT OBJ_ID FROM SDM_ORGANIZATION WHERE ORG_NAME = ?", org, null);
		if (obj == null)
			obj = queryString(con, "SELECT OBJ_ID FROM SDM_ORGANIZATION WHERE OBJ_ID = ?", org, null);
		if (obj == null)
			obj = queryString(con, "SELECT OBJ_ID FROM SDM_ORGANIZATION WHERE UPPER(ORG_CODE) = UPPER(?) "
					+ "OR UPPER(ORG_NAME) = UPPER(?) ORDER BY OBJ_ID", org, org);
		return obj;
	}

	/*
	 * The object id of an item of a creator organization: the given revision, or (revision null or "") the current
	 * revision; when anyRevision is false an empty revision means the revision "".
	 */
	static String findItem(Connection con, String itemType, String itemId, String creatorObj, String revision,
			boolean anyRevision) throws SQLException {
		if (isEmpty(itemId) || creatorObj == null)
			return null;
		boolean any = anyRevision && isEmpty(revision);
		PreparedStatement ps = con.prepareStatement("SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = ? AND ITEM_ID = ? "
				+ "AND CREATOR_ORG_OBJ_ID = ?" + (any ? "" : " AND REVISION = ?")
				+ " ORDER BY CASE WHEN IS_CURRENT_REVISION = 'YES' THEN 0 ELSE 1 END, CREATED DESC");
		ps.setString(1, itemType);
		ps.setString(2, itemId.trim());
		ps.setString(3, creatorObj);
		if (!any)
			ps.setString(4, revision == null ? "" : revision.trim());
		return firstString(ps);
	}

	// the item of the creator org, or null with editMessage set
	private String itemOfOrg(Connection con, String itemId, String itemType, String org, String revision)
			throws SQLException {
		String orgObj = findOrg(con, org);
		if (orgObj == null) {
			error("Creator organization " + org + " does not exist.");
			return null;
		}
		String itemObj = findItem(con, itemType, itemId, orgObj, revision, true);
		if (itemObj == null)
			error("The item " + itemId + describeRev(revision) + " of " + org + " does not exist.");
		return itemObj;
	}

	static String newObjId(Connection con, String prefix) throws SQLException {
		PreparedStatement ps = con.prepareStatement("SELECT NEXT VALUE FOR SDM_OBJ_SEQ");
		ResultSet rs = ps.executeQuery();
		rs.next();
		String id = prefix + rs.getLong(1);
		rs.close();
		ps.close();
		return id;
	}

	// the first column of the first row of a query with up to two String parameters, or null
	static String queryString(Connection con, String sql, String p1, String p2) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		int n = ps.getParameterMetaData().getParameterCount();
		if (n > 0)
			ps.setString(1, p1);
		if (n > 1)
			ps.setString(2, p2);
		return firstString(ps);
	}

	static String firstString(PreparedStatement ps) throws SQLException {
		ResultSet rs = ps.executeQuery();
		String value = rs.next() ? rs.getString(1) : null;
		rs.close();
		ps.close();
		return value;
	}

	// the rows of a query as Hashtables column name -> String value (booleans "true"/"false"; nulls left out)
	static Vector rows(PreparedStatement ps) throws SQLException {
		Vector result = new Vector();
		ResultSet rs = ps.executeQuery();
		int n = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			Hashtable row = new Hashtable();
			for (int i = 1; i <= n; i++) {
				String value = rs.getString(i);
				if (value != null)
					row.put(rs.getMetaData().getColumnLabel(i), value.equals("TRUE") || value.equals("FALSE")
							? value.toLowerCase() : value);
			}
			result.add(row);
		}
		rs.close();
		ps.close();
		return result;
	}

	static int update(Connection con, String sql, String[] params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < params.length; i++)
			ps.setString(i + 1, params[i]);
		int n = ps.executeUpdate();
		ps.close();
		return n;
	}

	private static void rollback(Connection con) {
		try {
			if (con != null && !con.getAutoCommit())
				con.rollback();
		} catch (SQLException e) {
			trace.traceText("NCIResultModel: rollback failed: " + e);
		}
	}

	private static void autoCommit(Connection con) {
		try {
			if (con != null)
				con.setAutoCommit(true);
		} catch (SQLException e) {
			trace.traceText("NCIResultModel: " + e);
		}
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().equals("");
	}

	private static String describeRev(String revision) {
		return isEmpty(revision) ? "" : " revision " + revision;
	}

	// keeps the message for getEditMessage(); returns true (the callers' "error")
	private boolean error(String message) {
		editMessage = message;
		trace.traceText("NCIResultModel error: " + message);
		return true;
	}
}
