/*
 * Opens the NCIStatusMsg box in the console, checks that its message appears before the ok
 * command, and checks that no dialog is open after ok.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.portal.Console;

/** The NCI status message box. */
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
        // The ok command's position splits the transcript into the part before the box was closed
        // and the part after.
        int ok = out.indexOf("> ok");
        assertTrue(out, out.indexOf("NCI Part Promotion instantiated successfully") >= 0);
        assertTrue(out, out.indexOf("NCI Part Promotion instantiated successfully") < ok);
        // Both the close notice and the parenthesised form from the final show must come after ok.
        assertTrue(out, out.indexOf("-- no dialog open", ok) > ok);
        assertTrue(out, out.indexOf("(no dialog open)", ok) > ok);
    }
}
