/*
 * Drives ENOVCatSearchEdit to pair ENOVIA attributes with SDM attributes of the Screws category.
 * Each Add moves the selected pair out of both lists and into tblMapping, and Remove moves it
 * back. Next stores the pairs in the session property ENOVSDMMapping, keyed by SDM attribute,
 * along with the category's SDM attributes in SDMATTR.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;

/**
 * Map ENOVIA attributes to the SDM attributes of a category.
 * ENOVCatSearchEdit keeps the session of its first use in a static field: no session reset here.
 */
public class ENOVCatSearchEditTest
{
    /**
     * Two pairs: V_name with Thread Size, and V_ID with Length (mm). These become table rows 0 and
     * 1.
     */
    static final String TWO_PAIRS = "path Supplemental Information/Mechanical Parts/Fasteners/Screws\n"
            + "select lstEnoviaAttr V_name\nselect lstSDMAttr Thread Size\nclick btnAdd\n"
            + "select lstEnoviaAttr V_ID\nselect lstSDMAttr Length (mm)\nclick btnAdd\nshow\n";

    @Before
    public void closeDialogs()
    {
        CATDocumentManager.reset();
    }

    @Test
    public void addedPairsShowAsRowsAndNextHandsTheMappingOn()
    {
        String out = Console.run("ENOVCatSearchEdit", "show\n" + TWO_PAIRS + "click btnNext");

        // From the first show, before any category path: the ENOVIA list and Add are disabled and
        // the table has no rows.
        assertTrue(out, out.contains("V_status) (disabled)"));
        assertTrue(out, out.contains("button btnAdd \"Add\" (disabled)"));
        assertTrue(out, out.contains("row | PLM Object Type | ENOVIA Attribute | SDM Attribute |\n            (no rows)"));
        // After both adds, V_name and V_ID are gone from the list, and the asterisk marks the
        // entry now selected.
        assertTrue(out, out.contains("list lstEnoviaAttr = (*V_description) (V_project) (V_organization) (V_user) (V_status)\n"));
        assertTrue(out, out.contains("list lstSDMAttr = (*Material) (Weight (g)) (Standard) (Head Type) (Self Locking) (Coating)\n"));
        assertTrue(out, out.contains(" 0 | Part | V_name | Thread Size |\n"));
        assertTrue(out, out.contains(" 1 | Part | V_ID | Length (mm) |\n"));
        assertTrue(out, out.contains("-- open: CustomPartClsSpec"));
        // Six SDM attributes are still listed and two are mapped, giving the 8 expected in
        // SDMATTR.
        CATSession session = CATSession.getCurrentSession();
        HashMap mapping = (HashMap) session.getProperty("ENOVSDMMapping");
        assertEquals(2, mapping.size());
        assertEquals("V_name", mapping.get("Thread Size"));
        assertEquals("V_ID", mapping.get("Length (mm)"));
        assertEquals(8, ((Vector) session.getProperty("SDMATTR")).size());
    }

    @Test
    public void removePutsThePairBack()
    {
        // keys tblMapping 0 selects row 0, the V_name / Thread Size pair, before Remove.
        String out = Console.run("ENOVCatSearchEdit", TWO_PAIRS + "keys tblMapping 0\nclick btnRemove\nshow\nclick btnNext");

        // Only the output after the remove command is checked, so the earlier shows cannot satisfy
        // the assertions.
        String removed = out.substring(out.indexOf("> click btnRemove"));
        // A removed entry is appended at the end of its list. The remaining pair is renumbered to
        // row 0.
        assertTrue(removed, removed.contains("(V_status) (V_name)\n"));
        assertTrue(removed, removed.contains("(Coating) (Thread Size)\n"));
        assertTrue(removed, removed.contains(" 0 | Part | V_ID | Length (mm) |\n"));
        assertTrue(removed, !removed.contains(" 1 | Part |"));
        HashMap mapping = (HashMap) CATSession.getCurrentSession().getProperty("ENOVSDMMapping");
        assertEquals(1, mapping.size());
        assertEquals("V_ID", mapping.get("Length (mm)"));
    }
}
