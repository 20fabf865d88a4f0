package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.Message;

import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Promotion of PLM parts into SDM as internal items (New Component
 * Introduction in bulk). The NCI wizard fills the model, toXML() writes the
 * request, and syncNCIsToCES(xml, ...) creates in SDM what the request holds:
 * 
 * <pre>
 * &lt;BULKNCI workflowStartStatus cls clsLabel mappingName existingMapping domainName domainType&gt;
 *   &lt;MAPPING&gt;&lt;ATTR SDM="sdm dbname" PLM="plm attribute"/&gt;...&lt;/MAPPING&gt;
 *   &lt;LABELS&gt;&lt;LABEL label=".." alias=".."/&gt;...&lt;/LABELS&gt;       category properties
 *   &lt;PROJECTS&gt;&lt;PROJECT name=".."/&gt;...&lt;/PROJECTS&gt;              projects of all items
 *   &lt;NCI plmObject="PortalUID of the PLM part"&gt;                    one a PLM part
 *     &lt;ITEM&gt;&lt;ATTR name="dbname" value=".."/&gt;...&lt;/ITEM&gt;          item attributes
 *     &lt;PLMITEM&gt;&lt;ATTR name value/&gt;...&lt;/PLMITEM&gt;                SDM_ITEM_TO_PLM_ITEM values
 *     &lt;SPEC&gt;&lt;ATTR name="alias" value=".."/&gt;...&lt;/SPEC&gt;          category specification
 *     &lt;REVISION oldItemId oldRevision oldItemObjid .../&gt;        the revision it replaces
 *   &lt;/NCI&gt;
 * &lt;/BULKNCI&gt;
 * </pre>
 */
public class CESBulkNCIModel {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private String workflowStartStatus = "false";
	private Vector intItemAttr = null;
	private String dbNameSelectedCls = null;
	private String dbLabelSelectedCls = null;
	private String mappingName = null;
	private HashMap attrMappingWithDbnameAlias = null;
	private String domainName = null;
	private String domainType = null;
	private Vector projAttr = null;
	private PortalUID[] plmObjects = null;
	private Vector clsSpecs = null;
	private HashMap aliastoDBlabelmapping = null;
	private boolean existingMappingSelected = false;
	private LinkedHashSet itemRevisionInfo = null;
	private String projectsForAllItems = null;

	private Document pfDocument = null;

	public CESBulkNCIModel() {
	}

	public void setWORKFLOW_START_STATUS(String status) {
		workflowStartStatus = status;
	}

	public void setIntItemAttr(Vector itemAttr) {
		intItemAttr = itemAttr;
	}

	public void setdbNameSelectedCls(String dbName) {
		dbNameSelectedCls = dbName;
	}

	public void setdbLabelSelectedCls(String label) {
		dbLabelSelectedCls = label;
	}

	public void set_mappingName(String name) {
		mappingName = name;
	}

	public void set_AttrMappingWithDbnameAlias(HashMap mapping) {
		attrMappingWithDbnameAlias = mapping;
	}

	public void setdomainName(String name) {
		domainName = name;
	}

	public void set_domainType(String type) {
		domainType = type;
	}

	public void setprojAttr(Vector attr) {
		projAttr = attr;
	}

	public void setplmObjects(PortalUID[] objects) {
		plmObjects = objects;
	}

	public void setclsSpecs(Vector specs) {
		clsSpecs = specs;
	}

	public void setaliastoDBlabelmapping(HashMap mapping) {
		aliastoDBlabelmapping = mapping;
	}

	public void setExistingMappingSelected(boolean selected) {
		existingMappingSelected = selected;
	}

	public void set_itemRevisionInfo(LinkedHashSet revisions) {
		itemRevisionInfo = revisions;
	}

	public void setProjectsForAllItems(String projects) {
		projectsForAllItems = projects;
	}

	/**
	 * the request document (a new one with its root element the first time)
	 * 
	 * @return the document, null when no XML document can be made
	 */
	public Document GetPFDocumentObject() {
		if (pfDocument == null) {
			try {
				pfDocument = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder().newDocument();
				pfDocument.appendChild(pfDocument.createElement("BULKNCI"));
			} catch (Exception e) {
				trace.traceText("GetPFDocumentObject: " + e);
				pfDocument = null;
			}
		}
		return pfDocument;
	}

	/**
	 * writes the request from what the model holds
	 * 
	 * @return the request, without white space between elements; null when
	 *         it cannot be written
	 */
	public String toXML() {
		Document doc = GetPFDocumentObject();
		if (doc == null) {
			return null;
		}
		Element root = doc.getDocumentElement();
		while (root.getFirstChild() != null) {
			root.removeChild(root.getFirstChild());
		}
		root.setAttribute("workflowStartStatus", text(workflowStartStatus));
		root.setAttribute("cls", text(dbNameSelectedCls));
		root.setAttribute("clsLabel", text(dbLabelSelectedCls));
		root.setAttribute("mappingName", text(mappingName));
		root.setAttribute("existingMapping", String
				.valueOf(existingMappingSelected));
		root.setAttribute("domainName", text(domainName));
		root.setAttribute("domainType", text(domainType));

		Element mapping = addChild(root, "MAPPING");
		Iterator it = sorted(attrMappingWithDbnameAlias).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Element attr = addChild(mapping, "ATTR");
			attr.setAttribute("SDM", text(entry.getKey()));
			attr.setAttribute("PLM", text(entry.getValue()));
		}

		Element labels = addChild(root, "LABELS");
		it = sorted(aliastoDBlabelmapping).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Element label = addChild(labels, "LABEL");
			label.setAttribute("label", text(entry.getKey()));
			label.setAttribute("alias", text(entry.getValue()));
		}

		Element projects = addChild(root, "PROJECTS");
		if (projectsForAllItems != null) {
			String[] names = projectsForAllItems.split("\\|");
			for (int i = 0; i < names.length; i++) {
				String name = names[i].trim();
				// a PLM part without owner project leaves "null" in the list
				if (name.equals("") || name.equals("null")) {
					continue;
				}
				addChild(projects, "PROJECT").setAttribute("name", name);
			}
		}

		int count = intItemAttr != null ? intItemAttr.size() : 0;
		for (int i = 0; i < count; i++) {
			HashMap item = (HashMap) intItemAttr.get(i);
			Element nci = addChild(root, "NCI");
			if (plmObjects != null && i < plmObjects.length
					&& plmObjects[i] != null) {
				nci.setAttribute("plmObject", plmObjects[i].toString());
			}
			addValues(addChild(nci, "ITEM"), item);
			if (projAttr != null && i < projAttr.size()) {
				addValues(addChild(nci, "PLMITEM"), (HashMap) projAttr.get(i));
			}
			if (clsSpecs != null && i < clsSpecs.size()) {
				addValues(addChild(nci, "SPEC"), (HashMap) clsSpecs.get(i));
			}
			CESItemRevisionInfo revInfo = getRevisionInfo((String) item
					.get("CDM_ITEM_ID"));
			if (revInfo != null) {
				Element rev = addChild(nci, "REVISION");
				rev.setAttribute("oldItemId", text(revInfo.getOld_itemid()));
				rev.setAttribute("oldRevision", text(revInfo
						.getOld_item_revision()));
				rev.setAttribute("oldItemObjid", text(revInfo
						.getOld_itemObjid()));
				rev.setAttribute("itemToPLMObjid", text(revInfo
						.getItemToPLMObjid()));
				rev.setAttribute("creatorOrgObjid", text(revInfo
						.getCreatorOrgObjid()));
				rev.setAttribute("itemToConOrgObjid", text(revInfo
						.getItemTOConOrgObjid()));
				rev.setAttribute("consumerOrgObjid", text(revInfo
						.getConsumerOrgObjid()));
				rev.setAttribute("newItemId", text(revInfo.getNew_itemid()));
				rev.setAttribute("newRevision", text(revInfo
						.getNew_item_revision()));
			}
		}

		try {
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
					"yes");
			transformer.setOutputProperty(OutputKeys.INDENT, "no");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			trace.traceText("toXML: " + e);
			return null;
		}
	}

	/**
	 * creates in SDM, in one transaction, what the request holds
	 * 
	 * @param xml
	 *            the request written by toXML()
	 * @param frame
	 *            the frame that shows the outcome
	 * @param copyRelatedInfo
	 *            a new revision takes over the related links of the one it
	 *            replaces
	 * @return true when all was created
	 */
	public boolean syncNCIsToCES(String xml, CATFrame frame,
			boolean copyRelatedInfo) {
		String error = null;
		String created = "";
		Document doc = SDMWebServiceUtil.parseXml(xml);
		if (doc == null || doc.getDocumentElement() == null) {
			error = "The promotion request cannot be read.";
		}
		Connection con = null;
		boolean autoCommit = true;
		if (error == null) {
			try {
				con = SDMPropertyManager.getConnection();
				autoCommit = con.getAutoCommit();
				con.setAutoCommit(false);
				Element root = doc.getDocumentElement();
				NodeList ncis = root.getElementsByTagName("NCI");
				NodeList mapping = newMapping(root);
				if (ncis.getLength() == 0) {
					error = "The promotion request holds no part.";
				} else if (mapping != null
						&& new NCESyncModel().validateCategoryWithMappingName(root
								.getAttribute("mappingName"))) {
					error = "A mapping named "
							+ root.getAttribute("mappingName")
							+ " exists already.";
				}
				for (int i = 0; error == null && i < ncis.getLength(); i++) {
					Element nci = (Element) ncis.item(i);
					error = createNCI(con, root, nci, copyRelatedInfo);
					if (error == null) {
						HashMap item = values(child(nci, "ITEM"));
						created = created + (created.equals("") ? "" : ", ")
								+ item.get("CDM_ITEM_ID") + " revision "
								+ item.get("CDM_REVISION");
					}
				}
				if (error == null && mapping != null) {
					saveMapping(con, root, mapping);
				}
				if (error == null) {
					con.commit();
				} else {
					con.rollback();
				}
			} catch (Exception e) {
				trace.traceText("syncNCIsToCES: " + e);
				error = "The part could not be promoted: " + e.getMessage();
				try {
					if (con != null) {
						con.rollback();
					}
				} catch (Exception e2) {
				}
			} finally {
				try {
					if (con != null) {
						con.setAutoCommit(autoCommit);
					}
				} catch (Exception e) {
				}
			}
		}
		Message msg = null;
		if (error == null) {
			String text = CATSession.getCurrentSession().getMessageCatalog()
					.get("NCIStatusMsg",
							"NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulInsertionMessage");
			msg = new Message(text + " (" + created + ")", 3);
		} else {
			msg = new Message(error, 4);
		}
		trace.traceText("syncNCIsToCES: " + msg);
		LCAJDialogUtils.showStatusMessage(frame, msg);
		return error == null;
	}

	/**
	 * creates the internal item of one PLM part: specification, item,
	 * organization links, PLM item link, project links; the revision it
	 * replaces is no longer current. Runs in the caller's transaction
	 * (NCIResultModel's inserts join it).
	 * 
	 * @return null, or the error
	 */
	private String createNCI(Connection con, Element root, Element nci,
			boolean copyRelatedInfo) throws SQLException {
		HashMap item = values(child(nci, "ITEM"));
		HashMap plmValues = values(child(nci, "PLMITEM"));
		String itemId = text(item.get("CDM_ITEM_ID")).trim();
		String revision = text(item.get("CDM_REVISION")).trim();
		String creatorOrg = text(item.get("CDM_ORGANIZATION")).trim();
		String consumerOrg = text(item.get("Consumer Organisation")).trim();
		String cls = root.getAttribute("cls");
		NCIResultModel model = new NCIResultModel();

		// checks
		if (itemId.equals("") || revision.equals("")) {
			return "The item id and the revision are needed.";
		}
		String creatorObjId = model.getOrgobjId(creatorOrg);
		if (creatorObjId == null) {
			return "Creator organization " + creatorOrg + " does not exist.";
		}
		if (!consumerOrg.equals("") && model.getOrgobjId(consumerOrg) == null) {
			return "Organization " + consumerOrg + " does not exist.";
		}
		String plmId = text(plmValues.get("SDM_PLM_ITEM_ID"));
		String plmRev = text(plmValues.get("SDM_PLM_REV"));
		if (!plmId.equals("")
				&& count(con, "SELECT COUNT(*) FROM SDM_ITEM_PLM_LINK"
						+ " WHERE SDM_PLM_ITEM_ID = ? AND SDM_PLM_REV = ?",
						plmId, plmRev) > 0) {
			return "PLM item " + plmId + " version " + plmRev
					+ " is in SDM already.";
		}
		Vector projObjIds = new Vector();
		NodeList projects = root.getElementsByTagName("PROJECT");
		for (int i = 0; i < projects.getLength(); i++) {
			String name = ((Element) projects.item(i)).getAttribute("name");
			String projObjId = queryValue(con,
					"SELECT OBJ_ID FROM SDM_ENG_PROJECT WHERE SDM_PLM_PROJ_NAME = ?",
					name);
			if (projObjId == null) {
				return "The project " + name + " does not exist.";
			}
			projObjIds.add(projObjId);
		}
		String approvalStatus = "true".equalsIgnoreCase(root
				.getAttribute("workflowStartStatus")) ? "PENDING_APPROVAL"
				: "APPROVED";

		// specification (its values by alias) and item
		Vector specValues = new Vector();
		HashMap aliases = labelsByAlias(root);
		Iterator it = sorted(values(child(nci, "SPEC"))).entrySet()
				.iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			if (aliases.containsKey(entry.getKey())) {
				specValues.add(new SDMNameValue((String) entry.getKey(),
						text(entry.getValue())));
			}
		}
		String specId = itemId + "_" + revision;
		if (model.inserSuppletlInfo(specValues, cls, specId, creatorOrg)) {
			return model.getEditMessage();
		}
		Vector itemValues = new Vector();
		it = sorted(item).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			itemValues.add(new SDMNameValue((String) entry.getKey(),
					text(entry.getValue())));
		}
		if (model.inserItem(itemValues, "I", specId)) {
			return model.getEditMessage();
		}
		String itemObjId = model.getItemObjId(itemId, "I", creatorOrg,
				revision, null);
		if (itemObjId == null) {
			return "The item " + itemId + " revision " + revision
					+ " was not created.";
		}
		if (!consumerOrg.equals("")
				&& model.mapItemToOrg(itemId, revision, "I", consumerOrg,
						creatorOrg)) {
			return model.getEditMessage();
		}

		// the earlier revisions are no longer current; the one replaced
		// hands over its related links
		PreparedStatement stmt = con.prepareStatement("UPDATE SDM_ITEM_PLM_LINK SET ISCURRENTREVISION = 'NO'"
				+ " WHERE ITEM_OBJ_ID IN (SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = 'I'"
				+ " AND ITEM_ID = ? AND CREATOR_ORG_OBJ_ID = ? AND OBJ_ID <> ?)");
		try {
			stmt.setString(1, itemId);
			stmt.setString(2, creatorObjId);
			stmt.setString(3, itemObjId);
			stmt.executeUpdate();
		} finally {
			stmt.close();
		}
		Element rev = child(nci, "REVISION");
		if (rev != null && !rev.getAttribute("oldItemObjid").equals("")) {
			String oldObjId = rev.getAttribute("oldItemObjid");
			update(con, "UPDATE SDM_ITEM SET IS_CURRENT_REVISION = 'NO'"
					+ " WHERE OBJ_ID = ?", oldObjId);
			update(con, "UPDATE SDM_ITEM_PLM_LINK SET ISCURRENTREVISION = 'NO'"
					+ " WHERE ITEM_OBJ_ID = ?", oldObjId);
			if (copyRelatedInfo) {
				copyRelatedLinks(con, oldObjId, itemObjId);
			}
		}

		insertPLMLink(con, plmValues, itemObjId, itemId, approvalStatus, root
				.getAttribute("domainType"));

		for (int i = 0; i < projObjIds.size(); i++) {
			String projObjId = (String) projObjIds.get(i);
			if (count(con, "SELECT COUNT(*) FROM SDM_ITEM_PROJ_LINK"
					+ " WHERE ITEM_OBJ_ID = ? AND PROJECT_OBJ_ID = ?",
					itemObjId, projObjId) == 0) {
				stmt = con.prepareStatement("INSERT INTO SDM_ITEM_PROJ_LINK"
						+ " (OBJ_ID, ITEM_OBJ_ID, PROJECT_OBJ_ID, SDM_APPROVAL_STATUS)"
						+ " VALUES ('LNK' || NEXT VALUE FOR SDM_OBJ_SEQ, ?, ?, ?)");
				try {
					stmt.setString(1, itemObjId);
					stmt.setString(2, projObjId);
					stmt.setString(3, approvalStatus);
					stmt.executeUpdate();
				} finally {
					stmt.close();
				}
			}
		}
		trace.traceText("syncNCIsToCES: created " + itemId + " revision "
				+ revision + " (" + itemObjId + ")");
		return null;
	}

	// the current SDM_ITEM_TO_PLM_ITEM link of the item, with the PLM values
	// of the request (those that are properties of the link)
	private void insertPLMLink(Connection con, HashMap plmValues,
			String itemObjId, String itemId, String approvalStatus,
			String domainType) throws SQLException {
		Vector columns = new Vector();
		Vector params = new Vector();
		ResultSet rs = con.getMetaData().getColumns(null, null,
				"SDM_ITEM_PLM_LINK", null);
		while (rs.next()) {
			String column = rs.getString("COLUMN_NAME");
			if (plmValues.containsKey(column) && !column.equals("OBJ_ID")
					&& !column.equals("ITEM_OBJ_ID")
					&& !column.equals("CDM_ITEM_ID")
					&& !column.equals("ISCURRENTREVISION")
					&& !column.equals("SDM_APPROVAL_STATUS")
					&& !column.equals("SDM_PLM_DOM_TYPE")) {
				columns.add(column);
				params.add(text(plmValues.get(column)));
			}
		}
		rs.close();
		columns.add("ITEM_OBJ_ID");
		params.add(itemObjId);
		columns.add("CDM_ITEM_ID");
		params.add(itemId);
		columns.add("ISCURRENTREVISION");
		params.add("YES");
		columns.add("SDM_APPROVAL_STATUS");
		params.add(approvalStatus);
		columns.add("SDM_PLM_DOM_TYPE");
		params.add(domainType);
		StringBuffer sql = new StringBuffer("INSERT INTO SDM_ITEM_PLM_LINK (OBJ_ID");
		StringBuffer marks = new StringBuffer(") VALUES ('LNK' || NEXT VALUE FOR SDM_OBJ_SEQ");
		for (int i = 0; i < columns.size(); i++) {
			sql.append(", " + columns.get(i));
			marks.append(", ?");
		}
		PreparedStatement stmt = con.prepareStatement(sql.toString()
				+ marks.toString() + ")");
		try {
			for (int i = 0; i < params.size(); i++) {
				stmt.setString(i + 1, (String) params.get(i));
			}
			stmt.executeUpdate();
		} finally {
			stmt.close();
		}
	}

	// the new revision takes over the organization and project links of the
	// earlier one
	private void copyRelatedLinks(Connection con, String oldObjId,
			String newObjId) throws SQLException {
		PreparedStatement stmt = con.prepareStatement("INSERT INTO SDM_ITEM_ORG_LINK"
				+ " (OBJ_ID, LINK_CLASS, ITEM_OBJ_ID, ORG_OBJ_ID)"
				+ " SELECT 'LNK' || NEXT VALUE FOR SDM_OBJ_SEQ, o.LINK_CLASS, ?, o.ORG_OBJ_ID"
				+ " FROM SDM_ITEM_ORG_LINK o WHERE o.ITEM_OBJ_ID = ? AND NOT EXISTS"
				+ " (SELECT 1 FROM SDM_ITEM_ORG_LINK n WHERE n.ITEM_OBJ_ID = ?"
				+ " AND n.LINK_CLASS = o.LINK_CLASS AND n.ORG_OBJ_ID = o.ORG_OBJ_ID)");
		try {
			stmt.setString(1, newObjId);
			stmt.setString(2, oldObjId);
			stmt.setString(3, newObjId);
			trace.traceText("copied organization links: " + stmt.executeUpdate());
		} finally {
			stmt.close();
		}
		stmt = con.prepareStatement("INSERT INTO SDM_ITEM_PROJ_LINK"
				+ " (OBJ_ID, ITEM_OBJ_ID, PROJECT_OBJ_ID, SDM_APPROVAL_STATUS)"
				+ " SELECT 'LNK' || NEXT VALUE FOR SDM_OBJ_SEQ, ?, o.PROJECT_OBJ_ID, o.SDM_APPROVAL_STATUS"
				+ " FROM SDM_ITEM_PROJ_LINK o WHERE o.ITEM_OBJ_ID = ? AND NOT EXISTS"
				+ " (SELECT 1 FROM SDM_ITEM_PROJ_LINK n WHERE n.ITEM_OBJ_ID = ?"
				+ " AND n.PROJECT_OBJ_ID = o.PROJECT_OBJ_ID)");
		try {
			stmt.setString(1, newObjId);
			stmt.setString(2, oldObjId);
			stmt.setString(3, newObjId);
			trace.traceText("copied project links: " + stmt.executeUpdate());
		} finally {
			stmt.close();
		}
	}

	// the attributes of the new mapping the request names, null when it
	// names none ("@", or an existing mapping)
	private static NodeList newMapping(Element root) {
		String name = root.getAttribute("mappingName");
		if ("true".equals(root.getAttribute("existingMapping"))
				|| name.equals("") || name.equals("@")) {
			return null;
		}
		NodeList attrs = child(root, "MAPPING").getElementsByTagName("ATTR");
		return attrs.getLength() == 0 ? null : attrs;
	}

	// saves the new mapping under its name
	private static void saveMapping(Connection con, Element root,
			NodeList attrs) throws SQLException {
		PreparedStatement stmt = con.prepareStatement("INSERT INTO SDM_ATTR_MAPPING"
				+ " (MAPPING_NAME, CLS_DBNAME, SDM_DBNAME, PLM_ATTR) VALUES (?, ?, ?, ?)");
		try {
			for (int i = 0; i < attrs.getLength(); i++) {
				Element attr = (Element) attrs.item(i);
				stmt.setString(1, root.getAttribute("mappingName"));
				stmt.setString(2, root.getAttribute("cls"));
				stmt.setString(3, attr.getAttribute("SDM"));
				stmt.setString(4, attr.getAttribute("PLM"));
				stmt.executeUpdate();
			}
		} finally {
			stmt.close();
		}
	}

	private static String queryValue(Connection con, String sql, String param)
			throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		try {
			stmt.setString(1, param);
			ResultSet rs = stmt.executeQuery();
			String value = rs.next() ? rs.getString(1) : null;
			rs.close();
			return value;
		} finally {
			stmt.close();
		}
	}

	private static int count(Connection con, String sql, String param1,
			String param2) throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		try {
			stmt.setString(1, param1);
			if (param2 != null) {
				stmt.setString(2, param2);
			}
			ResultSet rs = stmt.executeQuery();
			rs.next();
			int n = rs.getInt(1);
			rs.close();
			return n;
		} finally {
			stmt.close();
		}
	}

	private static void update(Connection con, String sql, String param)
			throws SQLException {
		PreparedStatement stmt = con.prepareStatement(sql);
		try {
			stmt.setString(1, param);
			stmt.executeUpdate();
		} finally {
			stmt.close();
		}
	}

	// the first child element of that name, null when none
	private static Element child(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		return list.getLength() > 0 ? (Element) list.item(0) : null;
	}

	// the name/value ATTR children of an element
	private static HashMap values(Element parent) {
		HashMap result = new HashMap();
		if (parent != null) {
			NodeList attrs = parent.getElementsByTagName("ATTR");
			for (int i = 0; i < attrs.getLength(); i++) {
				Element attr = (Element) attrs.item(i);
				result.put(attr.getAttribute("name"), attr.getAttribute("value"));
			}
		}
		return result;
	}

	// alias -> label of the category properties
	private static HashMap labelsByAlias(Element root) {
		HashMap result = new HashMap();
		NodeList labels = root.getElementsByTagName("LABEL");
		for (int i = 0; i < labels.getLength(); i++) {
			Element label = (Element) labels.item(i);
			result.put(label.getAttribute("alias"), label.getAttribute("label"));
		}
		return result;
	}

	// the revision info of the item, matched by its new or old item id
	private CESItemRevisionInfo getRevisionInfo(String itemId) {
		if (itemRevisionInfo == null || itemId == null) {
			return null;
		}
		Iterator it = itemRevisionInfo.iterator();
		while (it.hasNext()) {
			CESItemRevisionInfo info = (CESItemRevisionInfo) it.next();
			if (itemId.equals(info.getNew_itemid())
					|| itemId.equals(info.getOld_itemid())) {
				return info;
			}
		}
		return null;
	}

	private static Element addChild(Element parent, String name) {
		Element child = parent.getOwnerDocument().createElement(name);
		parent.appendChild(child);
		return child;
	}

	private static void addValues(Element parent, HashMap values) {
		Iterator it = sorted(values).entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Element attr = addChild(parent, "ATTR");
			attr.setAttribute("name", text(entry.getKey()));
			attr.setAttribute("value", text(entry.getValue()));
		}
	}

	// the entries of the map in the order of their keys, null keys left out
	private static TreeMap sorted(HashMap map) {
		TreeMap result = new TreeMap();
		if (map != null) {
			Iterator it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getKey() != null) {
					result.put(entry.getKey().toString(), entry.getValue());
				}
			}
		}
		return result;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
