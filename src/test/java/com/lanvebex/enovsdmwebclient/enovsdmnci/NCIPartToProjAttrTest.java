/*
 * Runs NCIPartToProjAttr for the session item ITEM0001, with projects either picked through
 * QueryBuilder or typed as a |-separated list. It checks the approval status of each
 * SDM_ITEM_PROJ_LINK row and the workflows recorded by SdmNciPlugin. CES_EPM_PLUGINS is set inside
 * a test and cleared after every test.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.sdmnciplugin.SdmNciPlugin;

/** Promote an internal item's part to projects through the SDM web service. */
public class NCIPartToProjAttrTest
{
    /**
     * Returns the approval status of ITEM0001's link to the named project, or null when no such
     * link exists.
     */
    private static final String LINK = "SELECT L.SDM_APPROVAL_STATUS FROM SDM_ITEM_PROJ_LINK L JOIN SDM_ENG_PROJECT P "
            + "ON P.OBJ_ID = L.PROJECT_OBJ_ID WHERE L.ITEM_OBJ_ID = 'ITEM0001' AND P.SDM_PLM_PROJ_NAME = ?";

    @Before
    public void newSession()
    {
        CATSession.reset();
    }

    @After
    public void pluginsOff()
    {
        System.clearProperty("CES_EPM_PLUGINS");
    }

    @Test
    public void linksTheItemToEachProjectAndStartsTheWorkflow() throws Exception
    {
        System.setProperty("CES_EPM_PLUGINS", "true");
        // The workflow list may already hold entries from earlier runs, so the size is taken first
        // and exactly one more entry is expected.
        int workflows = SdmNciPlugin.getWorkflows().size();

        // prop puts II and ENOOBJECT into the session. lnkProject opens QueryBuilder, and the pick
        // returns two projects joined by |.
        String out = Console.run("NCIPartToProjAttr", "prop II ITEM0001\nprop ENOOBJECT obj:PN-1000\nclick lnkProject\n"
                + "pick AIRFRAME_A350|ENGINE_X200\nok");

        assertTrue(out, out.contains("-- open: QueryBuilder"));
        // QueryBuilder is told to search the SDM_ENG_PROJECT class and return the PRJ_NAME column.
        assertEquals("SDM_ENG_PROJECT", CATSession.getCurrentSession().getProperty("queryXDClass"));
        assertEquals("PRJ_NAME", CATSession.getCurrentSession().getVolatileProperty("COLUMN_OBJ_ID"));
        assertEquals("The part has been submitted for promotion to the selected projects.", LCAJDialogUtils.getLastMessage());
        assertEquals(3, LCAJDialogUtils.getLastLevel());
        assertTrue(out, out.contains("-- no dialog open"));
        assertEquals("PENDING_APPROVAL", CESSupplierItemTest.query(LINK, "AIRFRAME_A350"));
        assertEquals("PENDING_APPROVAL", CESSupplierItemTest.query(LINK, "ENGINE_X200"));
        // One workflow is started for the whole submission, not one per project.
        assertEquals(workflows + 1, SdmNciPlugin.getWorkflows().size());
        assertTrue(SdmNciPlugin.getWorkflows().get(workflows).toString().contains("workflow=NCI_Part_Promote_To_Project"));
    }

    @Test
    public void anUnknownProjectLinksNone() throws Exception
    {
        // One unknown name in the typed list means no link is written, not even for the known
        // AVIONICS_NG.
        String out = Console.run("NCIPartToProjAttr", "prop II ITEM0001\nset txtProject AVIONICS_NG|NO_SUCH_PROJECT\nok");

        assertEquals(null, CESSupplierItemTest.query(LINK, "AVIONICS_NG"));
        // the error of the web service's reply is shown and the dialog stays open
        assertEquals("The project NO_SUCH_PROJECT does not exist.", LCAJDialogUtils.getLastMessage());
        assertEquals(4, LCAJDialogUtils.getLastLevel());
        assertTrue(out, !out.contains("-- no dialog open"));
    }
}
