/*
 * Runs the CESInternalItem dialog with Console.run and checks its messages and the SDM rows it
 * writes, reading single values through CESSupplierItemTest.query. SCREW is a script tail that
 * picks the Screws category, fills thread and length, picks a material link and submits. The
 * session is reset before each test and SDM_EPM_PLUGINS is cleared after each, so only the
 * workflow test runs with plugins on.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;

/** Create an internal item with consumer org, PLM item and project links; mapping and pointer rules. */
public class CESInternalItemTest
{
    /**
     * Script tail shared by the tests; it ends with the submitting ok.
     */
    private static final String SCREW = "ok\npath Supplemental Information/Mechanical Parts/Fasteners/Screws\n"
            + "set text3 M4\nset text4 12\nclick link0\npick Stainless Steel\nok";

    @Before
    public void newSession()
    {
        CATSession.reset();
    }

    @After
    public void noPlugins()
    {
        System.clearProperty("SDM_EPM_PLUGINS");
    }

    /**
     * Returns one value as a string, for example "2" for a COUNT, and null when no row matches, as
     * the missing-item check relies on.
     */
    private static String q(String sql, String itemId) throws Exception
    {
        return CESSupplierItemTest.query(sql, itemId);
    }

    @Test
    public void createsTheItemWithItsLinksAndStartsTheWorkflow() throws Exception
    {
        // Turns on the plugins and counts existing workflows, so the new message is found at that
        // index.
        System.setProperty("SDM_EPM_PLUGINS", "true");
        int workflows = SdmNciPlugin.getWorkflows().size();
        String out = Console.run("CESInternalItem", "show\nset text0 T3I-100\nset text2 Screw M4x12\n"
                + "click ConsumerOrg4\npick Aerospace INT002\n" + SCREW);

        // A new internal item gets revision 1, shown disabled.
        assertTrue(out, out.contains("text text1 = [1] format . (disabled)"));
        assertTrue(out, out.contains("text text3 = [Lanvebex Engineering] (disabled)"));
        assertEquals("The internal item was created successfully.", LCAJDialogUtils.getLastMessage());
        String item = q("SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = 'I' AND ITEM_ID = ? AND REVISION = '1'", "T3I-100");
        assertEquals("INT002", q("SELECT O.ORG_CODE FROM SDM_ITEM_ORG_LINK L JOIN SDM_ORGANIZATION O ON O.OBJ_ID = L.ORG_OBJ_ID "
                + "WHERE L.LINK_CLASS = 'CDM_ITEM_TO_CONS_ORG' AND L.ITEM_OBJ_ID = ?", item));
        assertEquals("PENDING_APPROVAL", q("SELECT SDM_APPROVAL_STATUS FROM SDM_ITEM_PLM_LINK WHERE ITEM_OBJ_ID = ?", item));
        assertEquals("ALL", q("SELECT P.SDM_PLM_PROJ_NAME FROM SDM_ITEM_PROJ_LINK L JOIN SDM_ENG_PROJECT P "
                + "ON P.OBJ_ID = L.PROJECT_OBJ_ID WHERE L.ITEM_OBJ_ID = ?", item));
        assertEquals("ISO", q("SELECT V.VAL FROM SDM_SPEC_VALUE V JOIN SDM_ITEM I ON I.SPEC_OBJ_ID = V.SPEC_OBJ_ID "
                + "WHERE V.ALIAS = 'FAST_STANDARD' AND I.OBJ_ID = ?", item));
        assertEquals(workflows + 1, SdmNciPlugin.getWorkflows().size());
        String workflow = (String) SdmNciPlugin.getWorkflows().get(workflows);
        // The workflow message carries the OBJ_ID URL-encoded after II= (%3D is '=').
        assertTrue(workflow, workflow.contains("workflow=NCI_Part_Introduction") && workflow.contains("II%3D" + item));
    }

    @Test
    public void anExistingRevisionIsOnlyMappedToANewConsumer() throws Exception
    {
        Console.run("CESInternalItem", "set text0 T3I-200\n" + SCREW);
        // With plugins off the PLM link is APPROVED, while the workflow test gets
        // PENDING_APPROVAL.
        assertEquals("APPROVED", q("SELECT SDM_APPROVAL_STATUS FROM SDM_ITEM_PLM_LINK WHERE CDM_ITEM_ID = ?", "T3I-200"));
        CATSession.reset();
        // A second run for the same item with another consumer organization only adds an
        // organization link, not a new SDM_ITEM row.
        Console.run("CESInternalItem", "set text0 T3I-200\nclick ConsumerOrg4\npick Automotive INT003\n" + SCREW);

        assertEquals("The internal item was mapped to the organization successfully.", LCAJDialogUtils.getLastMessage());
        assertEquals("1", q("SELECT COUNT(*) FROM SDM_ITEM WHERE ITEM_ID = ?", "T3I-200"));
        assertEquals("2", q("SELECT COUNT(*) FROM SDM_ITEM_ORG_LINK L JOIN SDM_ITEM I ON I.OBJ_ID = L.ITEM_OBJ_ID "
                + "WHERE I.ITEM_ID = ?", "T3I-200"));

        CATSession.reset();
        // A third run with no organization picked is refused as already existing.
        Console.run("CESInternalItem", "set text0 T3I-200\nok");
        assertEquals("This internal item already exists for the selected organization.", LCAJDialogUtils.getLastMessage());
    }

    @Test
    public void aPointerToAMissingItemIsRefused() throws Exception
    {
        // A pointer pick has the form alias|class|attribute=value; this one names a manufacturer
        // item that does not exist.
        String out = Console.run("CESInternalItem", "set text0 T3I-300\nok\n"
                + "path Supplemental Information/Electrical Components/Resistors\nset text2 47\nclick linkRES_MFR_PART\n"
                + "pick RES_MFR_PART_PTR|CDM_MANUFACTURER_ITEM|CDM_ITEM_ID=NO-SUCH-PART\nok");

        assertTrue(out, out.contains("-- status (level 4): Manufacturer Part: there is no Manufacturer Item NO-SUCH-PART."));
        // The refused pointer keeps the item from being created.
        assertNull(q("SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_ID = ?", "T3I-300"));
    }
}
