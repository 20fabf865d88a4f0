/*
 * Drives the CESCustomPartPromote wizard through Console.run with a script of dialog actions, then
 * checks both the echoed dialog output and the SDM tables, read over the connection
 * SDMPropertyManager gives. Each test first stores a PortalUID of an ENOVIA_V5 part in the current
 * session, so the wizard opens on that part. The helpers rows, items and projects flatten query
 * results into one string, so a single assertEquals compares a whole result set. The session is
 * reset before each test, and CES_EPM_PLUGINS is cleared after each, so only the test that sets it
 * runs with workflows.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;

/** Promote a PLM part (session PortalUIDs) into SDM through the CESCustomPartPromote wizard. */
public class CESCustomPartPromoteTest
{
    /**
     * Category path commands for the wizard's category step; the trailing newline lets them be
     * concatenated straight into an action script.
     */
    static final String SCREWS = "path Supplemental Information/Mechanical Parts/Fasteners/Screws\n";
    static final String RESISTORS = "path Supplemental Information/Electrical Components/Resistors\n";

    /**
     * Starts each test from a reset session, because promote keeps its PortalUIDs as a property of
     * the current session.
     */
    @Before
    public void newSession()
    {
        CATSession.reset();
    }

    /**
     * Clears the property set by promotesAPartWithANewMappingAndStartsTheWorkflow, so later tests
     * run without workflow plugins.
     */
    @After
    public void noWorkflows()
    {
        System.clearProperty("CES_EPM_PLUGINS");
    }

    /** Opens the wizard on the PLM part of the stand-in PLM connector (domain ENOVIA_V5). */
    static String promote(String partId, String actions)
    {
        // The part id is appended to ENOVIA_V5/VPM/Part/; for SCR-2003-A the first frame shows
        // item SCR-2003 and PLM revision A.
        CATSession.getCurrentSession().setProperty("PortalUIDs",
                PortalUID.getPortalUID("ENOVIA_V5/VPM/Part/" + partId));
        // The returned text echoes each action after "> ", which is why the tests cut frames out
        // of it with indexOf("> ok"), "> show" and similar markers.
        return Console.run("CESCustomPartPromote", actions);
    }

    /** The rows of a query (one String a row: its columns joined by '|'). */
    static String rows(String sql, String param) throws Exception
    {
        // The SQL must have exactly one parameter, since only index 1 is bound.
        PreparedStatement ps = SDMPropertyManager.getConnection().prepareStatement(sql);
        ps.setString(1, param);
        ResultSet rs = ps.executeQuery();
        StringBuffer buf = new StringBuffer();
        while (rs.next())
        {
            // Columns are joined by '|' and each row ends with ';'; the rows (1, NO) and (2, YES)
            // give "1|NO;2|YES;", and no rows give "".
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
                buf.append(i > 1 ? "|" : "").append(rs.getString(i));
            buf.append(';');
        }
        ps.close();
        return buf.toString();
    }

    /**
     * One "revision|current flag" entry per internal item (ITEM_TYPE 'I') of the id, in revision
     * order.
     */
    static String items(String itemId) throws Exception
    {
        return rows("SELECT REVISION, IS_CURRENT_REVISION FROM SDM_ITEM WHERE ITEM_TYPE = 'I' AND ITEM_ID = ?"
                + " ORDER BY REVISION", itemId);
    }

    /**
     * "project/approval status" for each project link of one revision, matched on ITEM_ID and
     * REVISION joined by '/', as in SCR-2003/1.
     */
    static String projects(String itemId, String revision) throws Exception
    {
        return rows("SELECT P.SDM_PLM_PROJ_NAME || '/' || L.SDM_APPROVAL_STATUS FROM SDM_ITEM_PROJ_LINK L"
                + " JOIN SDM_ENG_PROJECT P ON P.OBJ_ID = L.PROJECT_OBJ_ID JOIN SDM_ITEM I ON I.OBJ_ID = L.ITEM_OBJ_ID"
                + " WHERE I.ITEM_ID || '/' || I.REVISION = ? ORDER BY 1", itemId + "/" + revision);
    }

    @Test
    public void promotesAPartWithANewMappingAndStartsTheWorkflow() throws Exception
    {
        // The workflow count taken before the run is the index at which the new workflow message
        // must appear afterwards.
        System.setProperty("CES_EPM_PLUGINS", "true");
        int workflows = SdmNciPlugin.getWorkflows().size();
        // Map Thread to Thread Size and Length to Length, save the mapping as ScrewsByThread, then
        // remove project row 0 and pick AVIONICS_NG and ALL.
        String out = promote("SCR-2003-A", "show\nok\n" + SCREWS
                + "select lstEnoviaAttr Thread[String]\nselect lstSDMAttr Thread Size[String]\nclick btnAdd\n"
                + "select lstEnoviaAttr Length (mm)[Integer]\nselect lstSDMAttr Length (mm)[Integer]\nclick btnAdd\n"
                + "set txtMappingName ScrewsByThread\nok\nshow\n"
                + "keys tblPrj 0\ntool tblPrj Remove\ntool tblPrj Add\npick AVIONICS_NG ALL\nshow\nok");

        // frame 1: item and PLM values of the part
        String frame1 = out.substring(0, out.indexOf("> ok"));
        // Frame 1 is everything before the first echoed ok.
        assertTrue(frame1, frame1.indexOf("text text0 = [SCR-2003]") > 0);
        assertTrue(frame1, frame1.indexOf("text text1 = [1]") > 0);
        assertTrue(frame1, frame1.indexOf("text text2 = [A] (disabled)") > 0);
        // frame 4: the specification pre-filled through the mapping; projects: the owner one, then the added ones
        String frame4 = out.substring(out.indexOf("> set txtMappingName"));
        assertTrue(frame4, frame4.indexOf("Define Class Specific Properties") > 0);
        // The PLM values M4 and 10 reach the specification fields through the mapping just saved.
        assertTrue(frame4, frame4.indexOf("text text3 = [M4] format .") > 0);
        assertTrue(frame4, frame4.indexOf("text text4 = [10] format .") > 0);
        assertTrue(frame4, frame4.indexOf("0 | AVIONICS_NG |") > 0);
        assertTrue(frame4, frame4.indexOf("1 | ALL |", frame4.indexOf("> pick")) > 0);

        // Level 3 is what a completed promotion leaves, and no dialog stays open after the last
        // ok.
        assertEquals(out, 3, LCAJDialogUtils.getLastLevel());
        assertTrue(out.indexOf("-- no dialog open", out.lastIndexOf("> ok")) > 0);
        assertEquals("1|YES;", items("SCR-2003"));
        // Both picked projects are linked to revision 1 with PENDING_APPROVAL while workflows are
        // on.
        assertEquals("ALL/PENDING_APPROVAL;AVIONICS_NG/PENDING_APPROVAL;", projects("SCR-2003", "1"));
        assertEquals("A|YES|PENDING_APPROVAL|ENOVIA_V5;", rows("SELECT SDM_PLM_REV, ISCURRENTREVISION,"
                + " SDM_APPROVAL_STATUS, SDM_PLM_DOM_TYPE FROM SDM_ITEM_PLM_LINK WHERE SDM_PLM_ITEM_ID = ?", "SCR-2003"));
        assertEquals("ORG0002;", rows("SELECT L.ORG_OBJ_ID FROM SDM_ITEM_ORG_LINK L JOIN SDM_ITEM I"
                + " ON I.OBJ_ID = L.ITEM_OBJ_ID WHERE L.LINK_CLASS = 'CDM_ITEM_TO_CONS_ORG' AND I.ITEM_ID = ?", "SCR-2003"));
        // Sorting the aliases descending puts SCR_THREAD before SCR_LENGTH.
        assertEquals("SCR_THREAD=M4;SCR_LENGTH=10;", rows("SELECT V.ALIAS || '=' || V.VAL FROM SDM_SPEC_VALUE V"
                + " JOIN SDM_ITEM I ON I.SPEC_OBJ_ID = V.SPEC_OBJ_ID WHERE I.ITEM_ID = ?"
                + " AND V.ALIAS IN ('SCR_THREAD', 'SCR_LENGTH') ORDER BY V.ALIAS DESC", "SCR-2003"));
        // The saved mapping is stored against the Screws class CDM_SCREW, with the PLM names
        // V_length and V_thread.
        assertEquals("CDM_SCREW|SCR_LENGTH|V_length;CDM_SCREW|SCR_THREAD|V_thread;", rows("SELECT CLS_DBNAME,"
                + " SDM_DBNAME, PLM_ATTR FROM SDM_ATTR_MAPPING WHERE MAPPING_NAME = ? ORDER BY 2", "ScrewsByThread"));
        List wf = SdmNciPlugin.getWorkflows();
        assertEquals(workflows + 1, wf.size());
        // Dropping the ';' row terminator leaves the bare OBJ_ID that the workflow message must
        // carry.
        String itemObj = rows("SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_ID = ?", "SCR-2003").replace(";", "");
        String message = (String) wf.get(workflows);
        assertTrue(message, message.indexOf("<ProcTemplName>NCI_Part_Introduction</ProcTemplName>") >= 0
                && message.indexOf("<ProcInstInputData><InputObjectUUID>" + itemObj + "</InputObjectUUID>") >= 0
                && message.endsWith("</WfMessage>"));
    }

    @Test
    public void loadsASavedMappingAndKeepsItUnchanged() throws Exception
    {
        // Loads the saved ResistorStandard mapping rather than building one.
        String out = promote("RES-3001-A", "ok\n" + RESISTORS + "click btnLoadMapping\nshow\nok\nshow\nok");

        // The slice runs from the load click up to the ok after the following show, covering the
        // loaded mapping table.
        String load = out.substring(out.indexOf("> click btnLoadMapping"), out.indexOf("> ok", out.indexOf("> show")));
        assertTrue(load, load.indexOf("list lstExistingMaps = (*ResistorStandard)") > 0);
        assertTrue(load, load.indexOf("| Resistance (Ohm) | Resistance (Ohm) |") > 0);
        String frame4 = out.substring(out.lastIndexOf("> show"));
        // 4700, 0.125 and SMD 0805 are filled into the specification through the loaded mapping.
        assertTrue(frame4, frame4.indexOf("= [4700]") > 0);
        assertTrue(frame4, frame4.indexOf("= [0.125]") > 0);
        assertTrue(frame4, frame4.indexOf("= [SMD 0805]") > 0);
        assertEquals(out, 3, LCAJDialogUtils.getLastLevel());
        assertEquals("1|YES;", items("RES-3001"));
        assertEquals("APPROVED|A;", rows("SELECT SDM_APPROVAL_STATUS, SDM_PLM_REV FROM SDM_ITEM_PLM_LINK"
                + " WHERE SDM_PLM_ITEM_ID = ?", "RES-3001"));
        // Three rows for CDM_RESISTOR show that loading and using the mapping left it unchanged.
        assertEquals("3;", rows("SELECT COUNT(*) FROM SDM_ATTR_MAPPING WHERE CLS_DBNAME = ?", "CDM_RESISTOR"));
    }

    @Test
    public void aMappingLoadedThenLeftIsNotPartOfTheNewOne() throws Exception
    {
        // The first version saves ScrewsByLength; the second loads it, applies it, then adds the
        // Thread row and saves as ScrewsThreadOnly.
        promote("SCR-2001-A", "ok\n" + SCREWS + "select lstEnoviaAttr Length (mm)[Integer]\n"
                + "select lstSDMAttr Length (mm)[Integer]\nclick btnAdd\nset txtMappingName ScrewsByLength\nok\nset text3 M8\nok");
        promote("SCR-2001-B", "ok\n" + SCREWS + "click btnLoadMapping\napply\n"
                + "select lstEnoviaAttr Thread[String]\nselect lstSDMAttr Thread Size[String]\nclick btnAdd\n"
                + "set txtMappingName ScrewsThreadOnly\nok\nset text4 45\nok");

        // The second PLM version becomes revision 2, and revision 1 is no longer current.
        assertEquals("1|NO;2|YES;", items("SCR-2001"));
        // Only the row added after loading is saved under the new name; the loaded Length row is
        // not copied.
        assertEquals("CDM_SCREW|SCR_THREAD|V_thread;", rows("SELECT CLS_DBNAME, SDM_DBNAME, PLM_ATTR"
                + " FROM SDM_ATTR_MAPPING WHERE MAPPING_NAME = ?", "ScrewsThreadOnly"));
    }

    @Test
    public void aNewVersionBecomesRevisionTwoAndThePromotedVersionIsRefused() throws Exception
    {
        String screw = "ok\n" + SCREWS + "ok\nset text3 M10\nset text4 60\n";
        // Revision 1 gets AIRFRAME_A350 and ALL as its projects.
        promote("SCR-2004-A", screw + "keys tblPrj 0\ntool tblPrj Remove\ntool tblPrj Add\npick AIRFRAME_A350 ALL\nok");
        assertEquals("1|YES;", items("SCR-2004"));

        // Checking chkbx copies related info onto the new revision; the revision field shows 2 and
        // is disabled.
        String out = promote("SCR-2004-B", "show\n" + screw + "check chkbx true\nok");
        assertTrue(out, out.indexOf("text text1 = [2] format . (disabled)") > 0);
        assertEquals(out, 3, LCAJDialogUtils.getLastLevel());
        assertEquals("1|NO;2|YES;", items("SCR-2004"));
        assertEquals("A|NO;B|YES;", rows("SELECT SDM_PLM_REV, ISCURRENTREVISION FROM SDM_ITEM_PLM_LINK"
                + " WHERE SDM_PLM_ITEM_ID = ? ORDER BY 1", "SCR-2004"));
        // copy related info: revision 2 takes over the project ALL the owner project does not give
        assertEquals("AIRFRAME_A350/APPROVED;ALL/APPROVED;", projects("SCR-2004", "2"));

        // Reopening on the version already promoted is refused, and no item row is added.
        out = promote("SCR-2004-A", "show");
        assertTrue(out, out.indexOf("This PLM part has already been promoted into SDM.") > 0);
        assertEquals("1|NO;2|YES;", items("SCR-2004"));
    }

    @Test
    public void mappingChecksTheTypesAndRefusesEVVAttributes()
    {
        // Three adds: Integer to String, Float to Integer, and String to an attribute with
        // enumerated valid values.
        String out = promote("SCR-2002-A", "ok\n" + SCREWS
                + "select lstEnoviaAttr Length (mm)[Integer]\nselect lstSDMAttr Head Type[String]\nclick btnAdd\n"
                + "select lstEnoviaAttr Mass (g)[Float]\nselect lstSDMAttr Length (mm)[Integer]\nclick btnAdd\n"
                + "select lstEnoviaAttr Material[String]\nselect lstSDMAttr Material[String]\nclick btnAdd\nshow\ncancel");

        // The positions of the three echoed adds bound the window in which each status must
        // appear.
        int add1 = out.indexOf("> click btnAdd");
        int add2 = out.indexOf("> click btnAdd", add1 + 1);
        int add3 = out.indexOf("> click btnAdd", add2 + 1);
        // The first mismatch only yields a level 1 status, and its row is still added, as the
        // table check below shows.
        assertTrue(out, out.indexOf("-- status (level 1): The ENOVIA attribute is not a string", add1) < add2);
        assertTrue(out, out.indexOf("-- status (level 4): The data types of the ENOVIA attribute and the SDM", add2)
                < add3);
        assertTrue(out, out.indexOf("-- status (level 4): This SDM attribute has enumerated valid values", add3) > 0);
        // The last rendering of the mapping table holds row 0 and has no row 1, so both level 4
        // refusals added nothing.
        String table = out.substring(out.lastIndexOf("table tblMapping"));
        assertTrue(table, table.indexOf("0 | Length (mm) | Head Type |") > 0);
        assertTrue(table, table.indexOf(" 1 | ") < 0);
    }

    @Test
    public void aMappingNameInUseIsRefused() throws Exception
    {
        String out = promote("RES-3002-A", "ok\n" + RESISTORS
                + "select lstEnoviaAttr Resistance (Ohm)[Float]\nselect lstSDMAttr Resistance (Ohm)[FLOAT]\nclick btnAdd\n"
                + "set txtMappingName ResistorStandard\nok\nshow\ncancel");

        String after = out.substring(out.indexOf("> set txtMappingName"));
        // The name clash keeps the wizard on the mapping frame and creates no item.
        assertTrue(after, after.indexOf("-- status (level 4): A mapping with this name already exists") > 0);
        assertTrue(after, after.indexOf("Map ENOVIA Attributes to SDM Category Attributes") > 0);
        assertEquals("", items("RES-3002"));
    }

    @Test
    public void anUnknownProjectCreatesNothing() throws Exception
    {
        String out = promote("SCR-2005-A", "ok\n" + SCREWS
                + "select lstEnoviaAttr Thread[String]\nselect lstSDMAttr Thread Size[String]\nclick btnAdd\n"
                + "set txtMappingName ScrewsM12\nok\nset text4 80\nkeys tblPrj 0\ntool tblPrj Remove\ntool tblPrj Add\n"
                + "pick NO_SUCH_PROJECT\nok");

        // An unknown project stops the final ok with level 4 and writes nothing: no item, no PLM
        // link and no ScrewsM12 mapping.
        assertEquals(out, 4, LCAJDialogUtils.getLastLevel());
        assertEquals("The project NO_SUCH_PROJECT does not exist.", LCAJDialogUtils.getLastMessage());
        assertEquals("", items("SCR-2005"));
        assertEquals("", rows("SELECT SDM_PLM_ITEM_ID FROM SDM_ITEM_PLM_LINK WHERE SDM_PLM_ITEM_ID = ?", "SCR-2005"));
        assertEquals("", rows("SELECT SDM_DBNAME FROM SDM_ATTR_MAPPING WHERE MAPPING_NAME = ?", "ScrewsM12"));
    }
}
