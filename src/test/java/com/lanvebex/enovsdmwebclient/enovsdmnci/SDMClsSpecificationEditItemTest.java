/*
 * Runs SDMClsSpecificationEditItem with Screws as the current category. Finish works only on a
 * different bottom category; it writes CATEGORY_CHANGED and the chosen category's database name
 * and label into the session. Cancel leaves the session without CATEGORY_CHANGED.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;

/** Change the category of an item being edited. */
public class SDMClsSpecificationEditItemTest
{
    @Before
    public void newSession()
    {
        CATSession.reset();
    }

    @Test
    public void finishIsOnlyForAnotherBottomCategoryAndLeavesIt()
    {
        CATSession session = CATSession.getCurrentSession();
        // Three attempts: Screws, which is the current category, refused; Fasteners, which is not
        // a bottom category, refused; Nuts, which is enabled and closes the dialog.
        String out = Console.run("SDMClsSpecificationEditItem", "prop CURR_CLS_LABEL Screws\n"
                + "path Supplemental Information/Mechanical Parts/Fasteners/Screws\nclick btnFinish\n"
                + "path Supplemental Information/Mechanical Parts/Fasteners\nclick btnFinish\nshow\n"
                + "path Supplemental Information/Mechanical Parts/Fasteners/Nuts\nshow\nclick btnFinish");

        // split with limit -1 keeps trailing empty pieces, so pieces minus one is the number of
        // refusals. Here that is 2, one for Screws and one for Fasteners.
        assertEquals(out, 2, out.split("error: btnFinish is disabled", -1).length - 1);
        assertTrue(out, out.contains("button btnFinish \"Finish\" (disabled)"));
        assertTrue(out, out.contains("path: Supplemental Information/Mechanical Parts/Fasteners/Nuts"));
        // Once Nuts is chosen, the button line ends without "(disabled)".
        assertTrue(out, out.contains("button btnFinish \"Finish\"\n"));
        assertTrue(out, out.endsWith("-- no dialog open\n"));
        assertEquals("Y", session.getProperty("CATEGORY_CHANGED"));
        assertEquals("CDM_NUT", session.getProperty("SEL_CLS_DBNAME"));
        assertEquals("Nuts", session.getProperty("SEL_CLS_LABEL"));
    }

    @Test
    public void cancelLeavesTheCategory()
    {
        String out = Console.run("SDMClsSpecificationEditItem", "prop CURR_CLS_LABEL Screws\n"
                + "path Supplemental Information/Chemicals\nclick btnCancel");

        assertTrue(out, out.endsWith("-- no dialog open\n"));
        assertNull(CATSession.getCurrentSession().getProperty("CATEGORY_CHANGED"));
    }
}
