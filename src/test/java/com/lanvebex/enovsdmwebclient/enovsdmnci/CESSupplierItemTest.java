/*
 * Drives the CESSupplierItem dialog with Console.run scripts, then checks both the console
 * transcript and the database rows the dialog wrote. Each test starts from a new CATSession.
 * createResistor fills the first frame, picks a supplier, moves to the resistor specification and
 * submits it. query reads one value back through the SDMPropertyManager connection and is reused
 * by the other test classes of this package. The tests cover a first creation, a second supplier
 * mapped onto an existing item, a specification refused by NCIResultModel.inserItem, and a
 * repeated item/supplier pair held on the first frame.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMPropertyManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

/** Create a supplier item with its category specification; the item/supplier rules. */
public class CESSupplierItemTest
{
    @Before
    public void newSession()
    {
        // Tests that run the dialog twice also reset in their middle, so each run starts without
        // the session properties the previous run left.
        CATSession.reset();
    }

    // frame 1 (item, supplier picked in ItemSelector), Next, a resistor specification, Submit
    private String createResistor(String itemId, String supplier)
    {
        // Script lines are newline-separated commands, so itemId and supplier must not contain a
        // newline. The script sets the id and description, picks the supplier, sets path, value,
        // tolerance 5% and RoHS Yes on the specification frame, and submits with ok. It returns
        // the whole transcript.
        return Console.run("CESSupplierItem", "set text0 " + itemId + "\nset text2 Resistor 10k\nclick Supplier4\n"
                + "pick " + supplier + " " + supplier + "\nok\nshow\n"
                + "path Supplemental Information/Electrical Components/Resistors\nset text2text 10000\n"
                + "click link3\npick 5%\nselect text1text Yes\nshow\nok");
    }

    /**
     * Binds arg to the one placeholder and returns the first column of the first row as a String,
     * or null when no row matches. COUNT(*) therefore comes back as text, which is why callers
     * compare against "1" or "0".
     */
    static String query(String sql, String arg) throws Exception
    {
        PreparedStatement ps = SDMPropertyManager.getConnection().prepareStatement(sql);
        ps.setString(1, arg);
        ResultSet rs = ps.executeQuery();
        // The null for an empty result is what assertNull and assertEquals(null, ...) in the other
        // tests rely on.
        String value = rs.next() ? rs.getString(1) : null;
        ps.close();
        return value;
    }

    @Test
    public void createsTheSpecificationTheItemAndTheSupplierLink() throws Exception
    {
        String out = createResistor("T1S-100", "SUP001");

        // Passing out as the assertion message prints the full transcript when a substring is
        // missing.
        assertTrue(out, out.contains("children: Electrical Components, Mechanical Parts, Chemicals"));
        assertTrue(out, out.contains("label label3 \"Tolerance\""));
        assertTrue(out, out.contains("text text5text = [SMD 0805]"));
        assertTrue(out, out.contains("[ok: Submit]"));
        assertTrue(out, out.contains("-- open: pprObjectProperties"));
        // In these tests level 3 goes with the success messages and level 4 with the refusals.
        assertEquals(3, LCAJDialogUtils.getLastLevel());
        assertEquals("The supplier item was created successfully.", LCAJDialogUtils.getLastMessage());

        // SPEC_OBJ_ID of the item row keys both the specification and its values. If the item were
        // missing, spec would be null and every following query would return null.
        String spec = query("SELECT SPEC_OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = 'S' AND ITEM_ID = ?", "T1S-100");
        assertEquals("CDM_RESISTOR", query("SELECT CLS_DBNAME FROM SDM_SPECIFICATION WHERE OBJ_ID = ?", spec));
        assertEquals("5%", query("SELECT VAL FROM SDM_SPEC_VALUE WHERE ALIAS = 'RES_TOLERANCE' AND SPEC_OBJ_ID = ?", spec));
        // The dialog's Yes is stored as the upper-case "YES".
        assertEquals("YES", query("SELECT VAL FROM SDM_SPEC_VALUE WHERE ALIAS = 'ELEC_ROHS' AND SPEC_OBJ_ID = ?", spec));
        // Follows link, organization and item, and keeps only the CDM_SI_TO_SUPP_ORG supplier link
        // class.
        assertEquals("SUP001", query("SELECT O.ORG_CODE FROM SDM_ITEM_ORG_LINK L JOIN SDM_ORGANIZATION O ON O.OBJ_ID = L.ORG_OBJ_ID "
                + "JOIN SDM_ITEM I ON I.OBJ_ID = L.ITEM_OBJ_ID WHERE L.LINK_CLASS = 'CDM_SI_TO_SUPP_ORG' AND I.ITEM_ID = ?", "T1S-100"));
        // the creator field submitted the default creator org by its name
        assertEquals("INT001", query("SELECT O.ORG_CODE FROM SDM_ITEM I JOIN SDM_ORGANIZATION O ON O.OBJ_ID = I.CREATOR_ORG_OBJ_ID "
                + "WHERE I.ITEM_ID = ?", "T1S-100"));
    }

    @Test
    public void anExistingItemIsOnlyMappedToANewSupplier() throws Exception
    {
        createResistor("T1S-200", "SUP001");
        CATSession.reset();
        createResistor("T1S-200", "SUP002");

        assertEquals("The supplier item was mapped to the organization successfully.", LCAJDialogUtils.getLastMessage());
        // Expected result: one item, one specification and two links, one for SUP001 and one for
        // SUP002.
        assertEquals("1", query("SELECT COUNT(*) FROM SDM_ITEM WHERE ITEM_ID = ?", "T1S-200"));
        assertEquals("1", query("SELECT COUNT(*) FROM SDM_SPECIFICATION WHERE CDM_ID = ?", "T1S-200"));
        // This count takes links of any LINK_CLASS.
        assertEquals("2", query("SELECT COUNT(*) FROM SDM_ITEM_ORG_LINK L JOIN SDM_ITEM I ON I.OBJ_ID = L.ITEM_OBJ_ID "
                + "WHERE I.ITEM_ID = ?", "T1S-200"));
    }

    @Test
    public void anItemOfAMissingSpecificationIsRefused() throws Exception
    {
        // Calls the model directly, without a dialog, using a raw Vector of SDMNameValue pairs.
        Vector values = new Vector();
        values.add(new SDMNameValue("CDM_ITEM_ID", "T1S-400"));
        values.add(new SDMNameValue("CDM_ORGANIZATION", "INT001"));
        NCIResultModel model = new NCIResultModel();

        // inserItem returns true even though the item is refused. The refusal can only be seen
        // through getEditMessage and the absent row.
        assertTrue(model.inserItem(values, "S", "NO-SUCH-SPEC"));
        assertEquals("The specification NO-SUCH-SPEC does not exist.", model.getEditMessage());
        assertEquals("0", query("SELECT COUNT(*) FROM SDM_ITEM WHERE ITEM_ID = ?", "T1S-400"));
    }

    @Test
    public void anExistingItemSupplierCombinationStaysOnTheFirstFrame() throws Exception
    {
        createResistor("T1S-300", "SUP003");
        CATSession.reset();
        // No category path or specification steps: for a pair that already exists the dialog must
        // stay on the first frame.
        String out = Console.run("CESSupplierItem", "set text0 T1S-300\nclick Supplier4\npick SUP003 SUP003\nok\nshow");

        assertEquals(4, LCAJDialogUtils.getLastLevel());
        assertEquals("This supplier item already exists for the selected organization.", LCAJDialogUtils.getLastMessage());
        assertTrue(out, out.contains("Supplier Item Attributes"));
        // The specification frame never appears in the transcript.
        assertTrue(out, !out.contains("frame SDMClsSpecification"));
    }
}
