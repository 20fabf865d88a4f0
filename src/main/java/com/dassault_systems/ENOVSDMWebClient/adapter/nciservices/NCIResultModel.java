package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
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
		// The table is replaced before the query, so a failed load leaves it empty and later
		// lookups return null without reloading.
		categories = new Hashtable();
		try {
			Connection con = SDMPropertyManager.getConnection();
			PreparedStatement ps = con.prepareStatement(
					"SELECT CLS_DBNAME, LABEL, IS_BOTTOM FROM SDM_CLASS WHERE IS_CATEGORY = TRUE");
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Keyed by label: when two categories share a label, the last one read wins.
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
		// Loaded on the first lookup and then kept for the life of this model.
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
		for (int i = 0; i < clsProperties.size(); i++) {
			if (!((SDMAttribute) clsProperties.get(i)).isHazmat())
				result.add(clsProperties.get(i));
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
	 * a new Vector of SDMAttribute.
	 */
	public Vector parseItemAttr(Document itemAttr) {
		Vector result = new Vector();
		NodeList list = itemAttr.getDocumentElement().getElementsByTagName("Attribute");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			// itemAttr must not be null; itemAttrDocument returns null when the attributes cannot
			// be read.
			result.add(new SDMAttribute(e.getAttribute("dbname"), e.getAttribute("label"), null, null,
					e.getAttribute("evv"), e.getAttribute("mandatory"), "true", null, null, null, null, true, false,
					null, null));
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
	 * (attributes dbname, alias, label, type, pointedClass). formName null means
	 * all forms. A POINTER nests the identifying properties of its pointed class, two levels deep at most.
	 */
	public static Document getEditpageModel(String clsDbName, String formName, boolean withPointers) {
		try {
			Connection con = SDMPropertyManager.getConnection();
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("EditPage");
			root.setAttribute("class", clsDbName);
			doc.appendChild(root);
			Vector rows = propertyRows(con, clsDbName, formName, false);
			for (int i = 0; i < rows.size(); i++) {
				addXDProperty(con, doc, root, (Hashtable) rows.get(i), "", 1);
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
		// Reset first, so a lookup that fails or finds nothing leaves getIdvalue() null.
		idValue = null;
		try {
			Connection con = SDMPropertyManager.getConnection();
			// An unknown organization gives a null creator, and "CREATOR_ORG_OBJ_ID = NULL"
			// matches no row, so the answer is false.
			String itemObj = findItem(con, itemType, itemId, findOrg(con, creatorOrg), revision);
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
	 * alias -> value; aliases the category does not have are left out). Returns true on error (text in
	 * getEditMessage()).
	 */
	public boolean inserSuppletlInfo(Vector catAttrVal, String clsDbName, String specId, String creatorOrg) {
		editMessage = "";
		try {
			Connection con = SDMPropertyManager.getConnection();
			String creatorObj = findOrg(con, creatorOrg);
			if (creatorObj == null)
				return error("Creator organization " + creatorOrg + " does not exist.");
			// the values by alias (pointer properties by their nested aliases too)
			Vector aliases = new Vector();
			// Aliases come from all forms, with pointer properties nested. A pointer alias P whose
			// pointed class has identifier alias Q adds "P_Q".
			Document model = getEditpageModel(clsDbName, null, true);
			if (model == null)
				return error("The category " + clsDbName + " could not be read.");
			NodeList list = model.getDocumentElement().getElementsByTagName("XDProperty");
			for (int i = 0; i < list.getLength(); i++)
				aliases.add(((Element) list.item(i)).getAttribute("alias"));
			Hashtable values = new Hashtable();
			for (int i = 0; i < catAttrVal.size(); i++) {
				SDMNameValue nv = (SDMNameValue) catAttrVal.get(i);
				String value = nv.getValue() == null ? "" : nv.getValue().trim();
				// Values whose alias the category lacks, and blank values, are dropped. The rest
				// are kept trimmed.
				if (aliases.contains(nv.getName()) && !value.equals(""))
					values.put(nv.getName(), value);
			}
			// numbers, defaults, pointers, mandatory properties
			Vector rows = propertyRows(con, clsDbName, "DETAIL", false);
			for (int i = 0; i < rows.size(); i++) {
				Hashtable row = (Hashtable) rows.get(i);
				String alias = (String) row.get("ALIAS");
				String type = (String) row.get("LOGICAL_TYPE");
				String value = (String) values.get(alias);
				// A pointer is stored as the object id it resolves to, under its own alias; the
				// nested alias values stay in values and are stored as well.
				if ("POINTER".equalsIgnoreCase(type)) {
					value = resolvePointer(con, row, values);
					if (value == null)
						return error(editMessage);
					// "" means no pointer values were given; value becomes null so the mandatory
					// check below still applies.
					if (value.equals(""))
						value = null;
					else
						values.put(alias, value);
				} else if (value == null && row.get("DEFAULT_VALUE") != null && "false".equals(row.get("IS_EDITABLE"))) {
					value = (String) row.get("DEFAULT_VALUE");
					values.put(alias, value);
				} else if (value != null) {
					// The numbers are only parsed to check them, and the text is stored unchanged.
					// For example "1.5" passes as FLOAT but fails as INTEGER.
					try {
						if ("INTEGER".equalsIgnoreCase(type))
							Long.parseLong(value);
						else if ("FLOAT".equalsIgnoreCase(type))
							Double.parseDouble(value);
					} catch (NumberFormatException e) {
						return error("The value " + value + " of " + row.get("LABEL") + " is not "
								+ ("INTEGER".equalsIgnoreCase(type) ? "an integer." : "a number."));
					}
				}
				// Mandatory here means IS_PRIMARY_KEY is "true".
				if (value == null && "true".equals(row.get("IS_PRIMARY_KEY")))
					return error("The mandatory property " + row.get("LABEL") + " has no value.");
			}

			// The specification is inserted only after every check passed, so a validation error
			// writes nothing.
			String specObj = newObjId(con, "SPEC");
			update(con, "INSERT INTO SDM_SPECIFICATION (OBJ_ID, CDM_ID, CLS_DBNAME, CREATOR_ORG_OBJ_ID) VALUES (?, ?, ?, ?)",
					new String[] { specObj, specId, clsDbName, creatorObj });
			// One SDM_SPEC_VALUE row for each kept alias, in Hashtable order, which is not fixed.
			Enumeration keys = values.keys();
			while (keys.hasMoreElements()) {
				String alias = (String) keys.nextElement();
				update(con, "INSERT INTO SDM_SPEC_VALUE (SPEC_OBJ_ID, ALIAS, VAL) VALUES (?, ?, ?)",
						new String[] { specObj, alias, (String) values.get(alias) });
			}
			trace.traceText("NCIResultModel.inserSuppletlInfo: " + specObj + " " + specId + " " + values);
			return false;
		} catch (SQLException e) {
			return error("The specification " + specId + " could not be saved: " + e.getMessage());
		}
	}

	/**
	 * Creates the item of type S, M or I from its values (SDMNameValue dbname -> value: CDM_ITEM_ID, CDM_REVISION,
	 * CDM_DESCRIPTION, CDM_ORGANIZATION = creator organization code or name) on the specification specId of the
	 * same creator; the item's other revisions are no longer current. Returns true on error (text in
	 * getEditMessage()).
	 */
	public boolean inserItem(Vector itemAttrVal, String itemType, String specId) {
		editMessage = "";
		Hashtable values = new Hashtable();
		for (int i = 0; i < itemAttrVal.size(); i++) {
			SDMNameValue nv = (SDMNameValue) itemAttrVal.get(i);
			// Null values are left out and the rest are trimmed, so CDM_ITEM_ID may be missing.
			if (nv.getValue() != null)
				values.put(nv.getName(), nv.getValue().trim());
		}
		String itemId = (String) values.get("CDM_ITEM_ID");
		// A missing revision is stored as "".
		String revision = values.get("CDM_REVISION") == null ? "" : (String) values.get("CDM_REVISION");
		try {
			Connection con = SDMPropertyManager.getConnection();
			String creatorObj = findOrg(con, (String) values.get("CDM_ORGANIZATION"));
			if (creatorObj == null)
				return error("Creator organization " + values.get("CDM_ORGANIZATION") + " does not exist.");
			String specObj = queryString(con,
					"SELECT OBJ_ID FROM SDM_SPECIFICATION WHERE CDM_ID = ? AND CREATOR_ORG_OBJ_ID = ?", specId, creatorObj);
			if (specObj == null)
				return error("The specification " + specId + " does not exist.");
			String itemObj = newObjId(con, "ITEM");
			// the other revisions stop being current only with the insert (in the caller's transaction, if any)
			boolean autoCommit = con.getAutoCommit();
			con.setAutoCommit(false);
			try {
				// All revisions of this type, item id and creator are set to 'NO' before the new
				// row goes in as 'YES', so the new row is the one current revision among them.
				update(con, "UPDATE SDM_ITEM SET IS_CURRENT_REVISION = 'NO' WHERE ITEM_TYPE = ? AND ITEM_ID = ? AND CREATOR_ORG_OBJ_ID = ?",
						new String[] { itemType, itemId, creatorObj });
				update(con, "INSERT INTO SDM_ITEM (OBJ_ID, ITEM_TYPE, ITEM_ID, REVISION, DESCRIPTION, CREATOR_ORG_OBJ_ID, "
						+ "SPEC_OBJ_ID, IS_CURRENT_REVISION) VALUES (?, ?, ?, ?, ?, ?, ?, 'YES')",
						new String[] { itemObj, itemType, itemId, revision, (String) values.get("CDM_DESCRIPTION"), creatorObj, specObj });
			} catch (SQLException e) {
				if (autoCommit)
					con.rollback();
				throw e;
			} finally {
				con.setAutoCommit(autoCommit);
			}
			trace.traceText("NCIResultModel.inserItem: " + itemObj + " " + itemType + " " + itemId + describeRev(revision));
			return false;
		} catch (SQLException e) {
			return error("The item could not be saved: " + e.getMessage());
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
			String itemObj = itemOfOrg(con, itemId, itemType, creatorOrg, revision);
			// itemOfOrg has already set the error text.
			if (itemObj == null)
				return true;
			String orgObj = findOrg(con, orgCode);
			if (orgObj == null)
				return error("Organization " + orgCode + " does not exist.");
			String linkCls = orgLinkClass(itemType);
			// An existing link of the same class between this item and organization is an error,
			// not a second row.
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
		try {
			Connection con = SDMPropertyManager.getConnection();
			String itemObj = itemOfOrg(con, itemId, itemType, org, revision);
			if (itemObj == null)
				return true;
			// Every link of this PLM item id stops being current, whatever its item type or
			// organization.
			update(con, "UPDATE SDM_ITEM_PLM_LINK SET ISCURRENTREVISION = 'NO' WHERE SDM_PLM_ITEM_ID = ?",
					new String[] { itemId });
			update(con, "INSERT INTO SDM_ITEM_PLM_LINK (OBJ_ID, ITEM_OBJ_ID, CDM_ITEM_ID, SDM_PLM_ITEM_ID, SDM_PLM_REV, "
					+ "ISCURRENTREVISION, SDM_APPROVAL_STATUS, SDM_PLM_DOM_TYPE) VALUES (?, ?, ?, ?, ?, 'YES', ?, '@')",
					new String[] { newObjId(con, "LNK"), itemObj, itemId, itemId, revision, approvalStatus });
			trace.traceText("NCIResultModel.mapItemToPLMItem: " + itemObj + " " + approvalStatus);
			return false;
		} catch (SQLException e) {
			return error("The item " + itemId + " could not be linked to its PLM item: " + e.getMessage());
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
			// The project is looked up by its PLM project name "ALL".
			if (linkToProject(con, itemObj, "ALL", approvalStatus) == null)
				return error("The project ALL does not exist.");
			return false;
		} catch (SQLException e) {
			return error("The item " + itemId + " could not be linked to the project: " + e.getMessage());
		}
	}

	/**
	 * Links an item (object id) to the project of this name (PLM_LINK_TO_PLM_PROJECT): "LINKED", "EXISTS" when it
	 * was linked already, null when there is no such project.
	 */
	public static String linkToProject(Connection con, String itemObj, String project, String approvalStatus)
			throws SQLException {
		String projObj = queryString(con, "SELECT OBJ_ID FROM SDM_ENG_PROJECT WHERE SDM_PLM_PROJ_NAME = ?", project, null);
		if (projObj == null)
			return null;
		// An existing link is not added again.
		if (queryString(con, "SELECT OBJ_ID FROM SDM_ITEM_PROJ_LINK WHERE ITEM_OBJ_ID = ? AND PROJECT_OBJ_ID = ?",
				itemObj, projObj) != null)
			return "EXISTS";
		update(con, "INSERT INTO SDM_ITEM_PROJ_LINK (OBJ_ID, ITEM_OBJ_ID, PROJECT_OBJ_ID, SDM_APPROVAL_STATUS) VALUES (?, ?, ?, ?)",
				new String[] { newObjId(con, "LNK"), itemObj, projObj, approvalStatus });
		trace.traceText("NCIResultModel.linkToProject: " + itemObj + " -> " + project);
		return "LINKED";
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
	 * The object id of the specification specId of the creator organization, or null.
	 */
	public String getSupplInofObjId(String specId, String creatorOrg, String clsDbName, String state) {
		try {
			Connection con = SDMPropertyManager.getConnection();
			return queryString(con, "SELECT OBJ_ID FROM SDM_SPECIFICATION WHERE CDM_ID = ? AND CREATOR_ORG_OBJ_ID = ?",
					specId, findOrg(con, creatorOrg));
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
			return findItem(con, itemType, itemId, findOrg(con, creatorOrg), revision);
		} catch (SQLException e) {
			trace.traceText("NCIResultModel.getItemObjId: " + e);
			return null;
		}
	}

	/**
	 * The object id of the item in this revision, or null.
	 */
	public String getItemObjIdForPortalUID(String itemId, String itemType, String creatorOrg, String revision,
			String state) {
		return getItemObjId(itemId, itemType, creatorOrg, revision, state);
	}

	// ------------------------------------------------------------------ helpers (dictionary)

	// the class row (keys CLS_DBNAME, LABEL, PARENT_DBNAME), or null
	private static Hashtable classRow(Connection con, String clsDbName) throws SQLException {
		PreparedStatement ps = con.prepareStatement(
				"SELECT CLS_DBNAME, LABEL, PARENT_DBNAME FROM SDM_CLASS WHERE CLS_DBNAME = ?");
		ps.setString(1, clsDbName);
		Vector rows = rows(ps);
		return rows.size() == 0 ? null : (Hashtable) rows.get(0);
	}

	// the class and its ancestors, root first
	private static Vector classChain(Connection con, String clsDbName) throws SQLException {
		Vector chain = new Vector();
		// The chain ends when the parent is null or unknown. For example C with parent B with
		// parent A gives [A, B, C]. PARENT_DBNAME links must not form a cycle.
		Hashtable row = classRow(con, clsDbName);
		while (row != null) {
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
	private static Vector propertyRows(Connection con, String clsDbName, String formName, boolean identifiers)
			throws SQLException {
		Vector result = new Vector();
		Vector chain = classChain(con, clsDbName);
		for (int i = 0; i < chain.size(); i++) {
			// " AND ? IS NULL" keeps two parameters in both forms of the query, so setString(2,
			// formName) is always valid. With formName null that condition holds for every row.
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
			// The first match wins, so an ancestor's property shadows one of the same dbname in a
			// subclass. Every row must have DBNAME.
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
		if ("POINTER".equalsIgnoreCase((String) row.get("LOGICAL_TYPE"))) {
			// A POINTER row needs a POINTED_CLASS that exists in SDM_CLASS, since classRow's
			// result is read without a null check.
			pointedLabel = (String) classRow(con, pointed).get("LABEL");
			// Only levels 1 and 2 expand their pointer, with only the IS_IDENTIFIER properties of
			// the pointed class, so nesting stops at three levels.
			if (level < 3) {
				subs = new Vector();
				Vector subRows = propertyRows(con, pointed, null, true);
				for (int i = 0; i < subRows.size(); i++)
					subs.add(makeAttribute(con, (Hashtable) subRows.get(i), alias + "_", pointed, level + 1));
			}
		}
		// baseCls is passed only at level 3. The sub-properties go in one argument at level 1 and
		// in another at level 2.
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
		e.setAttribute("label", (String) row.get("LABEL"));
		e.setAttribute("type", (String) row.get("LOGICAL_TYPE"));
		String pointed = (String) row.get("POINTED_CLASS");
		// Here any property with a pointed class is nested, whatever its LOGICAL_TYPE.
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

	// the item attributes of an item class (dbname, label, mandatory, evv): its DETAIL properties that are not pointers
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
				// Pointers are left out; mandatory comes from IS_PRIMARY_KEY.
				if ("POINTER".equalsIgnoreCase((String) row.get("LOGICAL_TYPE")))
					continue;
				Element e = doc.createElement("Attribute");
				e.setAttribute("dbname", (String) row.get("DBNAME"));
				e.setAttribute("label", (String) row.get("LABEL"));
				e.setAttribute("mandatory", (String) row.get("IS_PRIMARY_KEY"));
				e.setAttribute("evv", (String) row.get("IS_EVV"));
				root.appendChild(e);
			}
			return doc;
		} catch (Exception e) {
			trace.traceText("NCIResultModel.itemAttrDocument(" + itemCls + "): " + e);
			return null;
		}
	}

	/*
	 * The object id a pointer property (to an organization or an item) points to, from the values of its pointer
	 * properties (nested aliases): "" when none is given, null (and editMessage set) when the object does not exist.
	 */
	private String resolvePointer(Connection con, Hashtable row, Hashtable values) throws SQLException {
		String alias = (String) row.get("ALIAS");
		String pointed = (String) row.get("POINTED_CLASS");
		// the values by dbname path ("CDM_ITEM_ID", "CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE")
		Hashtable sub = new Hashtable();
		Vector subRows = propertyRows(con, pointed, null, true);
		for (int i = 0; i < subRows.size(); i++) {
			Hashtable r = (Hashtable) subRows.get(i);
			String subAlias = alias + "_" + r.get("ALIAS");
			// Only the two levels that the edit page model nests are read. Keys are the dbname, or
			// "dbname.subDbname" one level deeper.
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
		// No pointer values were given at all, so the result is "", not an error.
		if (sub.size() == 0)
			return "";
		String label = (String) row.get("LABEL");
		String target = null;
		if ("CDM_ORGANIZATION".equals(pointed)) {
			// The organization code is used when given, otherwise the name.
			String org = sub.get("CDM_ORGANIZATION_CODE") != null ? (String) sub.get("CDM_ORGANIZATION_CODE")
					: (String) sub.get("CDM_NAME");
			target = findOrg(con, org);
			if (target == null)
				editMessage = label + ": organization " + org + " does not exist.";
		} else {
			String itemId = (String) sub.get("CDM_ITEM_ID");
			String org = sub.get("CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE") != null
					? (String) sub.get("CDM_CREATOR_PTR.CDM_ORGANIZATION_CODE")
					: (String) sub.get("CDM_CREATOR_PTR.CDM_NAME");
			// An org that is given but unknown leaves orgObj null while org is not null, so
			// "CREATOR_ORG_OBJ_ID = NULL OR 'x' IS NULL" matches no row and the lookup fails. With
			// no org at all, both are null and any creator matches.
			String orgObj = org == null ? null : findOrg(con, org);
			String rev = (String) sub.get("CDM_REVISION");
			PreparedStatement ps = con.prepareStatement("SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = ? AND ITEM_ID = ? "
					+ "AND (CREATOR_ORG_OBJ_ID = ? OR ? IS NULL) AND (REVISION = ? OR ? IS NULL) "
					+ "ORDER BY CASE WHEN IS_CURRENT_REVISION = 'YES' THEN 0 ELSE 1 END");
			// The item type follows the pointed class: supplier item S, manufacturer item M, any
			// other class I.
			ps.setString(1, "CDM_SUPPLIER_ITEM".equals(pointed) ? "S" : "CDM_MANUFACTURER_ITEM".equals(pointed) ? "M" : "I");
			ps.setString(2, itemId);
			ps.setString(3, orgObj);
			ps.setString(4, org);
			ps.setString(5, rev);
			ps.setString(6, rev);
			target = firstString(ps);
			if (target == null)
				editMessage = label + ": there is no " + classRow(con, pointed).get("LABEL") + " " + itemId
						+ (org == null ? "" : " of " + org) + ".";
		}
		return target;
	}

	// ------------------------------------------------------------------ helpers (data)

	static String orgLinkClass(String itemType) {
		if ("S".equals(itemType))
			return "CDM_SI_TO_SUPP_ORG";
		if ("M".equals(itemType))
			return "CDM_MI_TO_MFR_ORG";
		if ("I".equals(itemType))
			return "CDM_ITEM_TO_CONS_ORG";
		return null;
	}

	// the object id of an organization given by its code or its name, or null
	static String findOrg(Connection con, String org) throws SQLException {
		// One value is matched against both code and name. If it is one organization's code and
		// another's name, the first row returned is taken, in no set order.
		return queryString(con, "SELECT OBJ_ID FROM SDM_ORGANIZATION WHERE ORG_CODE = ? OR ORG_NAME = ?", org, org);
	}

	// the object id of an item of a creator organization: the given revision, or (revision null or "") the current one
	static String findItem(Connection con, String itemType, String itemId, String creatorObj, String revision)
			throws SQLException {
		// A blank revision (null, "" or spaces) means any revision, with the current one first.
		boolean any = isEmpty(revision);
		PreparedStatement ps = con.prepareStatement("SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = ? AND ITEM_ID = ? "
				+ "AND CREATOR_ORG_OBJ_ID = ?" + (any ? "" : " AND REVISION = ?")
				+ " ORDER BY CASE WHEN IS_CURRENT_REVISION = 'YES' THEN 0 ELSE 1 END");
		ps.setString(1, itemType);
		ps.setString(2, itemId);
		ps.setString(3, creatorObj);
		if (!any)
			ps.setString(4, revision);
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
		String itemObj = findItem(con, itemType, itemId, orgObj, revision);
		if (itemObj == null)
			error("The item " + itemId + describeRev(revision) + " of " + org + " does not exist.");
		return itemObj;
	}

	/**
	 * Each call takes one sequence value; the id is the prefix and the number, e.g. ITEM1234.
	 */
	private static String newObjId(Connection con, String prefix) throws SQLException {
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
		// The number of parameters is taken from the statement, so a query with one "?" ignores
		// p2. A query must have at most two.
		int n = ps.getParameterMetaData().getParameterCount();
		if (n > 0)
			ps.setString(1, p1);
		if (n > 1)
			ps.setString(2, p2);
		return firstString(ps);
	}

	private static String firstString(PreparedStatement ps) throws SQLException {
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

	static void update(Connection con, String sql, String[] params) throws SQLException {
		PreparedStatement ps = con.prepareStatement(sql);
		// Every parameter is bound as a String, in order, and their number must match the "?" in
		// sql.
		for (int i = 0; i < params.length; i++)
			ps.setString(i + 1, params[i]);
		ps.executeUpdate();
		ps.close();
	}

	private static boolean isEmpty(String s) {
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
