package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;

/** J9: the NCI status message box. */
public class NCIStatusMsgTest
{
    @Before
    public void newSession()
    {
        CATSession.reset();
    }

    @Test
    public void consoleShowsTheMessageAndOkClosesTheBox()
    {
        String out = Console.run("NCIStatusMsg", "show\nok\nshow");
        int ok = out.indexOf("> ok");
        assertTrue(out, out.indexOf("NCI Part Promotion instantiated successfully") >= 0);
        assertTrue(out, out.indexOf("NCI Part Promotion instantiated successfully") < ok);
        assertTrue(out, out.indexOf("-- no dialog open", ok) > ok);
        assertTrue(out, out.indexOf("(no dialog open)", ok) > ok);
    }

    @Test
    public void closingTheBoxUnstacksOnlyTheBox()
    {
        CATDocumentManager manager = CATDocumentManager.getMain();
        CATDialog parent = manager.stack("NoSuchDialog", null);
        CATDialog box = manager.stack("NCIStatusMsg", parent.getName());
        NCIStatusMsg msg = (NCIStatusMsg) box.getOwner();
        assertEquals("NCI Part Promotion instantiated successfully", msg.lblMsg.getTitle());
        assertEquals(5, msg.lblMsg.getLevel());
        assertSame(box, msg.NCIStatusMsgDlg);

        box.fire("ok", null);

        assertSame(parent, manager.getTop());
        manager.unstack();
        assertNull(manager.getTop());
    }
}
