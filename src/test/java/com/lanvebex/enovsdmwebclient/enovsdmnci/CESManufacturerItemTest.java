/*
 * Drives the CESManufacturerItem dialog with Console.run and checks its messages, level and SDM
 * rows through CESSupplierItemTest.query. FRAME1 fills the first frame with revision A and
 * organization MFR001 and moves to the Capacitors category; each test replaces its ITEM
 * placeholder with its own item id. Covers creation with a pointer to a qualified source, empty
 * mandatory fields and a refused value later corrected.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

/** Create a manufacturer item with its specification; mandatory fields and a refused value. */
public class CESManufacturerItemTest
{
    /**
     * "ITEM" occurs once here, so replace swaps only the item id.
     */
    private static final String FRAME1 = "set text0 ITEM\nset text1 A\nset text2 Capacitor 10uF\nclick Manufacturer4\n"
            + "pick Vishay MFR001\nok\npath Supplemental Information/Electrical Components/Capacitors\n";

    @Before
    public void newSession()
    {
        CATSession.reset();
    }

    @Test
    public void createsTheItemWithAPointerToItsQualifiedSource() throws Exception
    {
        // A pick may hold several ';'-separated alias|class|attribute=value entries, here the
        // source's organization code and its name.
        String out = Console.run("CESManufacturerItem", FRAME1.replace("ITEM", "T2M-100") + "set text2text 10\n"
                + "click linkCAP_SOURCE\npick CAP_SOURCE_PTR|CDM_ORGANIZATION|CDM_ORGANIZATION_CODE=SUP002;"
                + "CAP_SOURCE_PTR|CDM_ORGANIZATION|CDM_NAME=Northwind Components\nshow\nok");

        assertTrue(out, out.contains("text text6text7text = [SUP002] (disabled)"));
        // The starred entry is the selection; the default No is stored as NO.
        assertTrue(out, out.contains("list text5text = (Yes) (*No)"));
        assertEquals("The manufacturer item was created successfully.", LCAJDialogUtils.getLastMessage());
        String spec = CESSupplierItemTest.query("SELECT SPEC_OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = 'M' AND ITEM_ID = ?", "T2M-100");
        // The pointer field stores the organization's OBJ_ID, ORG0012, not its code SUP002.
        assertEquals("ORG0012", CESSupplierItemTest.query("SELECT VAL FROM SDM_SPEC_VALUE WHERE ALIAS = 'CAP_SOURCE' AND SPEC_OBJ_ID = ?", spec));
        assertEquals("NO", CESSupplierItemTest.query("SELECT VAL FROM SDM_SPEC_VALUE WHERE ALIAS = 'CAP_POLARIZED' AND SPEC_OBJ_ID = ?", spec));
        assertEquals("A", CESSupplierItemTest.query("SELECT REVISION FROM SDM_ITEM WHERE ITEM_ID = ?", "T2M-100"));
        assertEquals("MFR001", CESSupplierItemTest.query("SELECT O.ORG_CODE FROM SDM_ITEM_ORG_LINK L JOIN SDM_ORGANIZATION O "
                + "ON O.OBJ_ID = L.ORG_OBJ_ID JOIN SDM_ITEM I ON I.OBJ_ID = L.ITEM_OBJ_ID WHERE I.ITEM_ID = ?", "T2M-100"));
    }

    @Test
    public void anEmptyMandatoryFieldStopsNextAndSubmit() throws Exception
    {
        // Opens the organization selector, cancels it, then presses ok with the mandatory fields
        // empty.
        String out = Console.run("CESManufacturerItem", "click Manufacturer4\nshow\ncancel\nok\nshow");
        // the organization selector is told what to select
        assertTrue(out, out.contains("(MFR organizations for CDM_ORGANIZATION in CEManufacturersComponent"));
        // Level 4 keeps the dialog on the attributes frame instead of moving on.
        assertEquals(4, LCAJDialogUtils.getLastLevel());
        assertTrue(out, out.contains("Manufacturer Item Attributes"));

        CATSession.reset();
        // Only text3text is filled before submitting, so the empty mandatory field stops the
        // submit and no item is written.
        Console.run("CESManufacturerItem", FRAME1.replace("ITEM", "T2M-200") + "set text3text 16\nok");
        assertEquals(4, LCAJDialogUtils.getLastLevel());
        assertNull(CESSupplierItemTest.query("SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_ID = ?", "T2M-200"));
    }

    @Test
    public void aRefusedValueShowsTheInsertMessageAndCanBeCorrected() throws Exception
    {
        // abc is given for an integer attribute.
        String out = Console.run("CESManufacturerItem", FRAME1.replace("ITEM", "T2M-300")
                + "set text2text 4.7\nset text3text abc\nok\nshow");

        assertTrue(out, out.contains("-- status (level 4): The value abc of Rated Voltage (V) is not an integer."));
        // The insert message is shown and the Submit button stays available, so the value can be
        // corrected.
        assertTrue(out, out.contains("[ok: Submit]"));
        assertNull(CESSupplierItemTest.query("SELECT OBJ_ID FROM SDM_SPECIFICATION WHERE CDM_ID = ?", "T2M-300"));

        CATSession.reset();
        // After a reset, the same item with 25 as the value is created.
        Console.run("CESManufacturerItem", FRAME1.replace("ITEM", "T2M-300") + "set text2text 4.7\nset text3text 25\nok");
        assertEquals("The manufacturer item was created successfully.", LCAJDialogUtils.getLastMessage());
    }
}
