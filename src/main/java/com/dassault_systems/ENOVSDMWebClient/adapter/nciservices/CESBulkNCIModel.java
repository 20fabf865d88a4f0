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
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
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
 * &lt;BULKNCI workflowStartStatus cls mappingName existingMapping domainType&gt;
 *   &lt;MAPPING&gt;&lt;ATTR name="sdm dbname" value="plm attribute"/&gt;...&lt;/MAPPING&gt;
 *   &lt;PROJECTS&gt;&lt;PROJECT name=".."/&gt;...&lt;/PROJECTS&gt;              projects of all items
 *   &lt;NCI&gt;                                                      one a PLM part
 *     &lt;ITEM&gt;&lt;ATTR name="dbname" value=".."/&gt;...&lt;/ITEM&gt;          item attributes
 *     &lt;PLMITEM&gt;&lt;ATTR name value/&gt;...&lt;/PLMITEM&gt;                SDM_ITEM_TO_PLM_ITEM values
 *     &lt;SPEC&gt;&lt;ATTR name="alias" value=".."/&gt;...&lt;/SPEC&gt;          category specification
 *     &lt;REVISION oldItemObjid=".."/&gt;                           the revision it replaces
 *   &lt;/NCI&gt;
 * &lt;/BULKNCI&gt;
 * </pre>
 */
public class CESBulkNCIModel {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private String workflowStartStatus = "false";
	private Vector intItemAttr = null;
	private String dbNameSelectedCls = null;
	private String mappingName = null;
	private HashMap attrMappingWithDbnameAlias = null;
	private String domainType = null;
	private Vector projAttr = null;
	private Vector clsSpecs = null;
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
		// not kept: the request does not carry it
	}

	public void set_mappingName(String name) {
		mappingName = name;
	}

	public void set_AttrMappingWithDbnameAlias(HashMap mapping) {
		attrMappingWithDbnameAlias = mapping;
	}

	public void setdomainName(String name) {
		// not kept: the request does not carry it
	}

	public void set_domainType(String type) {
		domainType = type;
	}

	public void setprojAttr(Vector attr) {
		projAttr = attr;
	}

	public void setplmObjects(PortalUID[] objects) {
		// not kept: the request does not carry it
	}

	public void setclsSpecs(Vector specs) {
		clsSpecs = specs;
	}

	public void setaliastoDBlabelmapping(HashMap mapping) {
		// not kept: the request does not carry it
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
		// The document is made once and kept; later calls return the same document with its
		// BULKNCI root.
		if (pfDocument == null) {
			try {
				pfDocument = DocumentBuilderFactory.newInstance()
						.newDocumentBuilder().newDocument();
				pfDocument.appendChild(pfDocument.createElement("BULKNCI"));
			} catch (Exception e) {
				// On failure the result is null and pfDocument stays null, so the next call tries
				// again.
				trace.traceText("GetPFDocumentObject: " + e);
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
		// Every field toXML reads must be set non-null first; there is no null check on them. The
		// setters that keep nothing do not matter here.
		Document doc = GetPFDocumentObject();
		Element root = doc.getDocumentElement();
		// text() turns a null field into an empty attribute, so the root always carries all five
		// attributes.
		root.setAttribute("workflowStartStatus", text(workflowStartStatus));
		root.setAttribute("cls", text(dbNameSelectedCls));
		root.setAttribute("mappingName", text(mappingName));
		root.setAttribute("existingMapping", String
				.valueOf(existingMappingSelected));
		root.setAttribute("domainType", text(domainType));

		addValues(addChild(root, "MAPPING"), attrMappingWithDbnameAlias);

		Element projects = addChild(root, "PROJECTS");
		// The list is split on "|" and trimmed; for example "P1| null |P2|" gives PROJECT P1 and
		// P2, since split drops the trailing empty entry and "null" is skipped. A name listed
		// twice gives two PROJECT elements, and linkToProject answers "EXISTS" for the second.
		String[] names = projectsForAllItems.split("\\|");
		for (int i = 0; i < names.length; i++) {
			String name = names[i].trim();
			// a PLM part without owner project leaves "null" in the list
			if (!name.equals("") && !name.equals("null")) {
				addChild(projects, "PROJECT").setAttribute("name", name);
			}
		}

		// intItemAttr, projAttr and clsSpecs are parallel: entry i of each belongs to the same PLM
		// part, so projAttr and clsSpecs need at least as many entries as intItemAttr.
		for (int i = 0; i < intItemAttr.size(); i++) {
			HashMap item = (HashMap) intItemAttr.get(i);
			Element nci = addChild(root, "NCI");
			addValues(addChild(nci, "ITEM"), item);
			addValues(addChild(nci, "PLMITEM"), (HashMap) projAttr.get(i));
			addValues(addChild(nci, "SPEC"), (HashMap) clsSpecs.get(i));
			// the revision it replaces
			Iterator revs = itemRevisionInfo.iterator();
			while (revs.hasNext()) {
				CESItemRevisionInfo info = (CESItemRevisionInfo) revs.next();
				if (item.get("CDM_ITEM_ID").equals(info.getNew_itemid())) {
					addChild(nci, "REVISION").setAttribute("oldItemObjid", text(info.getOld_itemObjid()));
				}
			}
		}

		try {
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			// Without the declaration and with no indent property set, the output is the bare
			// elements with no added white space.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
					"yes");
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
		Connection con = null;
		try {
			Element root = SDMWebServiceUtil.parseXml(xml).getDocumentElement();
			con = SDMPropertyManager.getConnection();
			// Auto-commit is off so the NCIs and the mapping rows of one request are committed or
			// rolled back together in the finally block below.
			con.setAutoCommit(false);
			NodeList ncis = root.getElementsByTagName("NCI");
			// The loop stops at the first error. The entry added to created for a failing NCI is
			// never shown, because created appears only in the success message.
			for (int i = 0; error == null && i < ncis.getLength(); i++) {
				Element nci = (Element) ncis.item(i);
				error = createNCI(con, root, nci, copyRelatedInfo);
				HashMap item = values(child(nci, "ITEM"));
				created = created + (created.equals("") ? "" : ", ")
						+ item.get("CDM_ITEM_ID") + " revision "
						+ item.get("CDM_REVISION");
			}
			// The mapping is saved only when every NCI succeeded and the request does not say
			// existingMapping="true". Each MAPPING ATTR becomes one row of mapping name, class,
			// SDM dbname and PLM attribute.
			if (error == null && !"true".equals(root.getAttribute("existingMapping"))) {
				// the new mapping, saved under its name
				NodeList attrs = child(root, "MAPPING").getElementsByTagName("ATTR");
				for (int i = 0; i < attrs.getLength(); i++) {
					Element attr = (Element) attrs.item(i);
					NCIResultModel.update(con, "INSERT INTO SDM_ATTR_MAPPING (MAPPING_NAME, CLS_DBNAME, SDM_DBNAME, PLM_ATTR)"
							+ " VALUES (?, ?, ?, ?)", new String[] { root.getAttribute("mappingName"),
							root.getAttribute("cls"), attr.getAttribute("name"), attr.getAttribute("value") });
				}
			}
		} catch (Exception e) {
			trace.traceText("syncNCIsToCES: " + e);
			// Any exception becomes the error, even a failing parse or connection. If no
			// connection was obtained, the rollback in finally fails as well and is only traced,
			// because error is already set.
			error = "The part could not be promoted: " + e.getMessage();
		} finally {
			try {
				// Commit on success and rollback on any error, then auto-commit is restored either
				// way. A failing commit becomes the error, so the method reports false.
				if (error == null) {
					con.commit();
				} else {
					con.rollback();
				}
				con.setAutoCommit(true);
			} catch (Exception e) {
				trace.traceText("syncNCIsToCES: " + e);
				if (error == null) {
					error = "The part could not be promoted: " + e.getMessage();
				}
			}
		}
		Message msg = null;
		if (error == null) {
			String text = CATSession.getCurrentSession().getMessageCatalog()
					.get("NCIStatusMsg",
							"NCIStatusMsgDlgFrm.NCIInternalItemSuccessfulInsertionMessage");
			// The success text is followed by the created items, e.g. "(P100 revision A, P200
			// revision B)".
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
	 * consumer organization link, PLM item link, project links; the revision
	 * it replaces is no longer current. Runs in the caller's transaction.
	 * 
	 * @return null, or the error
	 */
	private String createNCI(Connection con, Element root, Element nci,
			boolean copyRelatedInfo) throws SQLException {
		HashMap item = values(child(nci, "ITEM"));
		String itemId = text(item.get("CDM_ITEM_ID")).trim();
		String revision = text(item.get("CDM_REVISION")).trim();
		String creatorOrg = text(item.get("CDM_ORGANIZATION")).trim();
		String consumerOrg = text(item.get("Consumer Organisation")).trim();
		// Only workflowStartStatus "true", in any case, gives PENDING_APPROVAL for the PLM link
		// and the project links. Anything else, an empty value included, gives APPROVED.
		String approvalStatus = "true".equalsIgnoreCase(root
				.getAttribute("workflowStartStatus")) ? "PENDING_APPROVAL"
				: "APPROVED";

		NCIResultModel model = new NCIResultModel();
		// The specification id is the item id and the revision joined by "_"; for example item
		// P100, revision B gives P100_B.
		String specId = itemId + "_" + revision;
		// The steps short-circuit: each runs only when the one before returned false, because the
		// NCIResultModel inserts return true on error. The consumer organization is linked only
		// when one is given, and the error text of the step that failed is returned.
		if (model.inserSuppletlInfo(nameValues(values(child(nci, "SPEC"))), root.getAttribute("cls"), specId, creatorOrg)
				|| model.inserItem(nameValues(item), "I", specId)
				|| !consumerOrg.equals("") && model.mapItemToOrg(itemId, revision, "I", consumerOrg, creatorOrg)) {
			return model.getEditMessage();
		}
		String itemObjId = model.getItemObjId(itemId, "I", creatorOrg, revision, null);

		// the revision replaced is no longer current and hands over its
		// related links
		Element rev = child(nci, "REVISION");
		// REVISION is present only when toXML found revision info for this item id. The old object
		// id then stops being current both as an item and in its PLM links.
		if (rev != null) {
			String oldObjId = rev.getAttribute("oldItemObjid");
			NCIResultModel.update(con, "UPDATE SDM_ITEM SET IS_CURRENT_REVISION = 'NO' WHERE OBJ_ID = ?",
					new String[] { oldObjId });
			NCIResultModel.update(con, "UPDATE SDM_ITEM_PLM_LINK SET ISCURRENTREVISION = 'NO' WHERE ITEM_OBJ_ID = ?",
					new String[] { oldObjId });
			if (copyRelatedInfo) {
				copyRelatedLinks(con, oldObjId, itemObjId);
			}
		}

		// the current SDM_ITEM_TO_PLM_ITEM link, with the PLM values of the
		// request that are columns of the link
		HashMap link = values(child(nci, "PLMITEM"));
		// The fixed values are put after the request values, so they override PLMITEM entries of
		// the same name.
		link.put("ITEM_OBJ_ID", itemObjId);
		link.put("CDM_ITEM_ID", itemId);
		link.put("ISCURRENTREVISION", "YES");
		link.put("SDM_APPROVAL_STATUS", approvalStatus);
		link.put("SDM_PLM_DOM_TYPE", root.getAttribute("domainType"));
		Vector params = new Vector();
		StringBuffer sql = new StringBuffer("INSERT INTO SDM_ITEM_PLM_LINK (OBJ_ID");
		// The link id is made in SQL as "LNK" plus the next SDM_OBJ_SEQ value, for example
		// sequence value 42 gives LNK42, the same form newObjId(con, "LNK") makes.
		StringBuffer marks = new StringBuffer(") VALUES ('LNK' || NEXT VALUE FOR SDM_OBJ_SEQ");
		// Only PLMITEM keys that are exact column names of SDM_ITEM_PLM_LINK go into the insert;
		// the other values are dropped. The column list and the parameter list grow together, so
		// the n-th column gets the n-th "?".
		ResultSet rs = con.getMetaData().getColumns(null, null, "SDM_ITEM_PLM_LINK", null);
		while (rs.next()) {
			String column = rs.getString("COLUMN_NAME");
			if (link.containsKey(column)) {
				sql.append(", " + column);
				marks.append(", ?");
				params.add(text(link.get(column)));
			}
		}
		rs.close();
		String[] args = new String[params.size()];
		params.copyInto(args);
		NCIResultModel.update(con, sql.toString() + marks.toString() + ")", args);

		// Every PROJECT of the request is linked to every item. An unknown project name makes the
		// whole request roll back.
		NodeList projects = root.getElementsByTagName("PROJECT");
		for (int i = 0; i < projects.getLength(); i++) {
			String name = ((Element) projects.item(i)).getAttribute("name");
			// A null answer means an unknown project; "EXISTS" counts as success.
			if (NCIResultModel.linkToProject(con, itemObjId, name, approvalStatus) == null) {
				return "The project " + name + " does not exist.";
			}
		}
		trace.traceText("syncNCIsToCES: created " + itemId + " revision "
				+ revision + " (" + itemObjId + ")");
		return null;
	}

	// the new revision takes over the organization and project links of the
	// earlier one
	private void copyRelatedLinks(Connection con, String oldObjId,
			String newObjId) throws SQLException {
		// The order matches the "?" of both statements: new id for the selected column, old id for
		// the source rows, new id for the NOT EXISTS check.
		String[] params = new String[] { newObjId, oldObjId, newObjId };
		// NOT EXISTS skips links the new item has already, such as the consumer organization link
		// made by mapItemToOrg, so no link is copied twice. Each copied row takes a fresh LNK id
		// from the sequence.
		NCIResultModel.update(con, "INSERT INTO SDM_ITEM_ORG_LINK"
				+ " (OBJ_ID, LINK_CLASS, ITEM_OBJ_ID, ORG_OBJ_ID)"
				+ " SELECT 'LNK' || NEXT VALUE FOR SDM_OBJ_SEQ, o.LINK_CLASS, ?, o.ORG_OBJ_ID"
				+ " FROM SDM_ITEM_ORG_LINK o WHERE o.ITEM_OBJ_ID = ? AND NOT EXISTS"
				+ " (SELECT 1 FROM SDM_ITEM_ORG_LINK n WHERE n.ITEM_OBJ_ID = ?"
				+ " AND n.LINK_CLASS = o.LINK_CLASS AND n.ORG_OBJ_ID = o.ORG_OBJ_ID)", params);
		// Copied project links keep the approval status they had on the old revision.
		NCIResultModel.update(con, "INSERT INTO SDM_ITEM_PROJ_LINK"
				+ " (OBJ_ID, ITEM_OBJ_ID, PROJECT_OBJ_ID, SDM_APPROVAL_STATUS)"
				+ " SELECT 'LNK' || NEXT VALUE FOR SDM_OBJ_SEQ, ?, o.PROJECT_OBJ_ID, o.SDM_APPROVAL_STATUS"
				+ " FROM SDM_ITEM_PROJ_LINK o WHERE o.ITEM_OBJ_ID = ? AND NOT EXISTS"
				+ " (SELECT 1 FROM SDM_ITEM_PROJ_LINK n WHERE n.ITEM_OBJ_ID = ?"
				+ " AND n.PROJECT_OBJ_ID = o.PROJECT_OBJ_ID)", params);
	}

	// the first child element of that name, null when none
	private static Element child(Element parent, String name) {
		// getElementsByTagName searches all descendants, not only direct children, in document
		// order.
		NodeList list = parent.getElementsByTagName(name);
		return list.getLength() > 0 ? (Element) list.item(0) : null;
	}

	// the name/value ATTR children of an element
	private static HashMap values(Element parent) {
		// ATTR elements anywhere under parent are read; when a name repeats, the last value wins.
		// parent must not be null.
		HashMap result = new HashMap();
		NodeList attrs = parent.getElementsByTagName("ATTR");
		for (int i = 0; i < attrs.getLength(); i++) {
			Element attr = (Element) attrs.item(i);
			result.put(attr.getAttribute("name"), attr.getAttribute("value"));
		}
		return result;
	}

	// the entries of a map as SDMNameValues
	private static Vector nameValues(HashMap map) {
		Vector result = new Vector();
		// The order of the result follows HashMap iteration and is not fixed.
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			result.add(new SDMNameValue((String) entry.getKey(), text(entry.getValue())));
		}
		return result;
	}

	private static Element addChild(Element parent, String name) {
		Element child = parent.getOwnerDocument().createElement(name);
		parent.appendChild(child);
		return child;
	}

	private static void addValues(Element parent, HashMap values) {
		Iterator it = values.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Element attr = addChild(parent, "ATTR");
			attr.setAttribute("name", text(entry.getKey()));
			attr.setAttribute("value", text(entry.getValue()));
		}
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
