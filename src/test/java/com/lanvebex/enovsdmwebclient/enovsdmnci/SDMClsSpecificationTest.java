/*
 * Runs the SDMClsSpecification page on its own, with the previous wizard page's data placed in the
 * session by prop commands. ITEM_TYPE selects S, M or I, and the matching SUPP_, MANU_ or
 * INTERNAL_ITEM_ATTR property holds the item attributes as semicolon-separated name=value pairs.
 * The tests check: a supplier item created and then only mapped to a second supplier, a missing
 * mandatory value writing nothing, and an internal item whose PLM link waits for a workflow while
 * plugins are on.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;

/** The category specification page creates the item the previous page left in the session. */
public class SDMClsSpecificationTest
{
    static final String SCREWS = "path Supplemental Information/Mechanical Parts/Fasteners/Screws\n";

    @Before
    public void newSession()
    {
        CATSession.reset();
    }

    @Test
    public void finishCreatesTheSupplierItemThenOnlyMapsIt() throws Exception
    {
        // The first show comes before the category path, so Finish is still disabled there. The
        // second show lists the Screws fields.
        String out = Console.run("SDMClsSpecification", "prop ITEM_TYPE S\n"
                + "prop SUPP_ITEM_ATTR CDM_ITEM_ID=T5S-1;CDM_ORGANIZATION=INT001;Supplier=SUP001\nshow\n" + SCREWS
                + "show\nset text3 M6\nset text4 20\nselect text6 YES\nclick btnFinish");

        assertTrue(out, out.contains("button btnFinish \"Finish\" (disabled)"));
        assertTrue(out, out.contains("text text4 = [] format ."));
        assertTrue(out, out.contains("-- open: pprObjectProperties"));
        assertEquals("The supplier item was created successfully.", LCAJDialogUtils.getLastMessage());
        assertEquals(3, LCAJDialogUtils.getLastLevel());
        String spec = CESSupplierItemTest.query("SELECT SPEC_OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = 'S' AND ITEM_ID = ?", "T5S-1");
        assertEquals("CDM_SCREW", CESSupplierItemTest.query("SELECT CLS_DBNAME FROM SDM_SPECIFICATION WHERE OBJ_ID = ?", spec));
        assertEquals("M6", CESSupplierItemTest.query("SELECT VAL FROM SDM_SPEC_VALUE WHERE ALIAS = 'SCR_THREAD' AND SPEC_OBJ_ID = ?", spec));
        assertEquals("YES", CESSupplierItemTest.query("SELECT VAL FROM SDM_SPEC_VALUE WHERE ALIAS = 'SCR_SELF_LOCK' AND SPEC_OBJ_ID = ?", spec));

        // the item exists now: Finish again links it to the same supplier (refused) or another one
        out = Console.run("SDMClsSpecification", SCREWS + "set text3 M8\nset text4 30\nclick btnFinish\n"
                + "prop SUPP_ITEM_ATTR CDM_ITEM_ID=T5S-1;CDM_ORGANIZATION=INT001;Supplier=SUP002\nclick btnFinish");

        assertTrue(out, out.contains("-- status (level 4): The item T5S-1 is already linked to organization SUP001."));
        assertEquals("The supplier item was mapped to the organization successfully.", LCAJDialogUtils.getLastMessage());
        // The second run's M8 and 30 create neither a second item nor a second specification.
        assertEquals("1", CESSupplierItemTest.query("SELECT COUNT(*) FROM SDM_ITEM WHERE ITEM_ID = ?", "T5S-1"));
        assertEquals("1", CESSupplierItemTest.query("SELECT COUNT(*) FROM SDM_SPECIFICATION WHERE CDM_ID = ?", "T5S-1"));
        assertEquals("2", CESSupplierItemTest.query("SELECT COUNT(*) FROM SDM_ITEM_ORG_LINK L JOIN SDM_ITEM I"
                + " ON I.OBJ_ID = L.ITEM_OBJ_ID WHERE I.ITEM_ID = ?", "T5S-1"));
    }

    @Test
    public void emptyMandatoryPropertyCreatesNothing() throws Exception
    {
        // Only text3 is filled for this manufacturer item. The refusal comes at level 4, before
        // any properties page or row is created.
        String out = Console.run("SDMClsSpecification", "prop ITEM_TYPE M\n"
                + "prop MANU_ITEM_ATTR CDM_ITEM_ID=T5M-1;CDM_ORGANIZATION=INT001;Manufacturer=MFR003\n" + SCREWS
                + "set text3 M6\nclick btnFinish");

        assertEquals(4, LCAJDialogUtils.getLastLevel());
        assertEquals("Please fill in all mandatory fields.", LCAJDialogUtils.getLastMessage());
        assertFalse(out, out.contains("pprObjectProperties"));
        assertNull(CESSupplierItemTest.query("SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_ID = ?", "T5M-1"));
    }

    @Test
    public void internalItemWithPluginsWaitsForTheWorkflowApproval() throws Exception
    {
        // Taken before the run so that exactly one new workflow can be expected.
        int workflows = SdmNciPlugin.getWorkflows().size();
        System.setProperty("CES_EPM_PLUGINS", "true");
        try
        {
            Console.run("SDMClsSpecification", "prop ITEM_TYPE I\nprop INTERNAL_ITEM_ATTR CDM_ITEM_ID=T5I-1;"
                    + "CDM_ORGANIZATION=INT001;CDM_REVISION=A;Consumer Organisation=INT002\n"
                    + "path Chemicals\nset text0 64-17-5\nselect text1 YES\nclick btnFinish");
        }
        finally
        {
            // Cleared in finally, so a failing run cannot leave plugins on for later tests.
            System.clearProperty("CES_EPM_PLUGINS");
        }

        assertEquals("The internal item was created successfully.", LCAJDialogUtils.getLastMessage());
        // This link row is found by its CDM_ITEM_ID column, not by the item's OBJ_ID.
        assertEquals("PENDING_APPROVAL", CESSupplierItemTest.query("SELECT SDM_APPROVAL_STATUS FROM SDM_ITEM_PLM_LINK WHERE CDM_ITEM_ID = ?", "T5I-1"));
        assertEquals(workflows + 1, SdmNciPlugin.getWorkflows().size());
        String workflow = (String) SdmNciPlugin.getWorkflows().get(workflows);
        assertTrue(workflow, workflow.contains("workflow=NCI_Part_Introduction activity=promotepart type=INT_ITEM_WITH_SPEC"));
    }
}
