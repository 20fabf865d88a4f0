/*
 * Turns transaction management on for the whole class. It writes CESProperties.properties with
 * ENABLE_TRANSACTION_MANAGEMENT=TRUE under a temporary directory, points CATInstallPath at that
 * directory, and restores the previous value afterwards. The tests then run CESSupplierItem and
 * CESInternalItem, checking the messages, the rows written, and that error replies from the web
 * service write nothing. The last test calls the NCIUtils alias lookups directly on the
 * SDM_ITEM_TO_PLM_ITEM edit page model.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static com.lanvebex.enovsdmwebclient.enovsdmnci.CESSupplierItemTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;

import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIUtils;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;

/** With ENABLE_TRANSACTION_MANAGEMENT=TRUE the item wizards create the item through the SDM web service. */
public class SDMWebServicesTest
{
    /**
     * Null when CATInstallPath was unset before this class ran.
     */
    private static String oldInstallPath;

    @BeforeClass
    public static void transactionManagementOn() throws Exception
    {
        File root = Files.createTempDirectory("sdmws").toFile();
        // The file is placed at resources/sdm/CESProperties.properties under the directory
        // CATInstallPath names.
        File dir = new File(root, "resources/sdm");
        dir.mkdirs();
        FileWriter w = new FileWriter(new File(dir, "CESProperties.properties"));
        w.write("ENABLE_TRANSACTION_MANAGEMENT=TRUE\n");
        w.close();
        oldInstallPath = System.getProperty("CATInstallPath");
        System.setProperty("CATInstallPath", root.getPath());
    }

    @AfterClass
    public static void restore()
    {
        // System.setProperty throws on a null value, so an originally unset path must be cleared
        // instead.
        if (oldInstallPath == null)
            System.clearProperty("CATInstallPath");
        else
            System.setProperty("CATInstallPath", oldInstallPath);
    }

    @Before
    public void newSession()
    {
        CATSession.reset();
    }

    private String createScrew(String itemId, String supplier, String length)
    {
        // Revision A goes in text1. The length is passed as text so that a non-integer such as
        // "abc" can reach the web service.
        return Console.run("CESSupplierItem", "set text0 " + itemId + "\nset text1 A\nclick Supplier4\npick "
                + supplier + " " + supplier + "\nok\npath Supplemental Information/Mechanical Parts/Fasteners/Screws\n"
                + "set text3text M8\nset text4text " + length + "\nok");
    }

    private static String links(String itemId, String linkClass) throws Exception
    {
        // GROUP_CONCAT with ORDER BY yields the organization codes sorted and comma-separated, for
        // example "SUP001,SUP002", or null when there is no link. linkClass is concatenated into
        // the SQL; only itemId is bound.
        return query("SELECT GROUP_CONCAT(O.ORG_CODE ORDER BY O.ORG_CODE) FROM SDM_ITEM_ORG_LINK L JOIN SDM_ITEM I "
                + "ON I.OBJ_ID = L.ITEM_OBJ_ID JOIN SDM_ORGANIZATION O ON O.OBJ_ID = L.ORG_OBJ_ID WHERE I.ITEM_ID = ? "
                + "AND L.LINK_CLASS = '" + linkClass + "'", itemId);
    }

    @Test
    public void supplierItemIsCreatedThroughTheWebServiceThenOnlyMapped() throws Exception
    {
        String out = createScrew("WS1-100", "SUP001", "30");

        // The session property shows that the file's setting was read.
        assertEquals("TRUE", CATSession.getCurrentSession().getProperty("TRANSACTION_MANAGEMENT"));
        assertEquals("The supplier item was created successfully.", LCAJDialogUtils.getLastMessage());
        assertEquals(3, LCAJDialogUtils.getLastLevel());
        assertTrue(out, out.contains("-- open: pprObjectProperties"));
        // The REVISION 'A' filter matches the revision typed in text1.
        String spec = query("SELECT SPEC_OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = 'S' AND ITEM_ID = ? AND REVISION = 'A'", "WS1-100");
        assertEquals("CDM_SCREW", query("SELECT CLS_DBNAME FROM SDM_SPECIFICATION WHERE OBJ_ID = ?", spec));
        assertEquals("30", query("SELECT VAL FROM SDM_SPEC_VALUE WHERE ALIAS = 'SCR_LENGTH' AND SPEC_OBJ_ID = ?", spec));
        assertEquals("SUP001", links("WS1-100", "CDM_SI_TO_SUPP_ORG"));

        CATSession.reset();
        createScrew("WS1-100", "SUP002", "30");
        assertEquals("The supplier item was mapped to the organization successfully.", LCAJDialogUtils.getLastMessage());
        assertEquals("1", query("SELECT COUNT(*) FROM SDM_ITEM WHERE ITEM_ID = ?", "WS1-100"));
        // The second run adds only the SUP002 link to the same item.
        assertEquals("SUP001,SUP002", links("WS1-100", "CDM_SI_TO_SUPP_ORG"));
    }

    @Test
    public void anErrorReplyIsTheWizardsMessageAndNothingIsWritten() throws Exception
    {
        createScrew("WS1-200", "SUP999", "30");
        // For an unknown supplier, the web service's error text becomes the wizard's message at
        // level 4.
        assertEquals("Supplier organization SUP999 does not exist.", LCAJDialogUtils.getLastMessage());
        assertEquals(4, LCAJDialogUtils.getLastLevel());

        CATSession.reset();
        createScrew("WS1-201", "SUP001", "abc");
        assertEquals("The value abc of Length (mm) is not an integer.", LCAJDialogUtils.getLastMessage());

        // The pattern WS1-20% covers both WS1-200 and WS1-201, so both refused runs are checked at
        // once.
        assertEquals("0", query("SELECT COUNT(*) FROM SDM_ITEM WHERE ITEM_ID LIKE ?", "WS1-20%"));
        assertEquals("0", query("SELECT COUNT(*) FROM SDM_SPECIFICATION WHERE CDM_ID LIKE ?", "WS1-20%"));
    }

    @Test
    public void internalItemGetsItsConsumerPlmItemAndProjectLinks() throws Exception
    {
        Console.run("CESInternalItem", "set text0 WS3-300\nclick ConsumerOrg4\npick Aero INT002\nok\n"
                + "path Supplemental Information/Mechanical Parts/Fasteners/Nuts\nset text3 M10\nok");

        assertEquals("The internal item was created successfully.", LCAJDialogUtils.getLastMessage());
        assertEquals("INT002", links("WS3-300", "CDM_ITEM_TO_CONS_ORG"));
        // Revision '1' is expected even though the script types no revision.
        String item = query("SELECT OBJ_ID FROM SDM_ITEM WHERE ITEM_TYPE = 'I' AND ITEM_ID = ? AND REVISION = '1'", "WS3-300");
        // APPROVED here, where CES_EPM_PLUGINS is not set, whereas SDMClsSpecificationTest gets
        // PENDING_APPROVAL with plugins on.
        assertEquals("APPROVED", query("SELECT SDM_APPROVAL_STATUS FROM SDM_ITEM_PLM_LINK WHERE ITEM_OBJ_ID = ?", item));
        assertEquals("ALL", query("SELECT P.SDM_PLM_PROJ_NAME FROM SDM_ITEM_PROJ_LINK L JOIN SDM_ENG_PROJECT P "
                + "ON P.OBJ_ID = L.PROJECT_OBJ_ID WHERE L.ITEM_OBJ_ID = ?", item));
        // The spec value is reached through the item's SPEC_OBJ_ID.
        assertEquals("M10", query("SELECT V.VAL FROM SDM_SPEC_VALUE V JOIN SDM_ITEM I ON I.SPEC_OBJ_ID = V.SPEC_OBJ_ID "
                + "WHERE V.ALIAS = 'NUT_THREAD' AND I.OBJ_ID = ?", item));
    }

    @Test
    public void aliasLookupsFollowTheirPointers()
    {
        NCIUtils utils = new NCIUtils();
        Document plm = NCIResultModel.getEditpageModel("SDM_ITEM_TO_PLM_ITEM", null, true);
        // any level: the top-level CDM_ITEM_ID wins over the one of the pointed item
        assertEquals("IPLM_ITEM_ID", utils.getAliasForADBLabel(plm, "CDM_ITEM_ID", "XDProperty"));
        // Naming the pointer restricts the lookup to the pointed item, which gives that item's own
        // ITEM_ID alias.
        assertEquals("IPLM_ITEM_IITEM_ID", utils.getAliasForADBLabel(plm, "CDM_ITEM_ID", "CDM_ITEM_PTR", "XDProperty"));
        assertEquals("IPLM_ITEM_IITEM_REV", utils.getAliasForADBLabelInSecondLevel(plm, "CDM_REVISION", "CDM_ITEM_PTR", "XDProperty"));
        // CDM_REVISION exists only behind the pointer, so the first-level lookup finds nothing.
        assertNull(utils.getAliasForADBLabelInFirstLevel(plm, "CDM_REVISION", "XDProperty"));
        // Follows the item pointer and then the creator pointer to reach the creator
        // organization's code.
        assertEquals("IPLM_ITEM_IITEM_CREATOR_ORG_CODE", utils.getAliasForADBLabelForDoublePointer(plm,
                "CDM_ORGANIZATION_CODE", "CDM_ITEM_PTR", "CDM_CREATOR_PTR", "XDProperty"));
        // A null reply counts as an error and gets a fixed message.
        assertTrue(utils.isError(null));
        assertEquals("The SDM web service did not answer", utils.errorMessage(null));
    }
}
