// Stand-in for the LCA dialog utilities: the status message line (last message and level kept for the console and tests)
// and removal of all children of a frame.
package com.lanvebex.pprnblcabase.utils;

import java.util.Vector;

import com.lanvebex.catjdialog.CATDialog;

public class LCAJDialogUtils
{
    private static String lastMessage;
    private static int lastLevel;
    private static int count;

    public static void showStatusMessage(CATDialog dialog, Message message)
    {
        lastMessage = message == null ? null : message.getText();
        lastLevel = message == null ? 0 : message.getLevel();
        count++;
    }

    public static void removeAllKids(CATDialog dialog)
    {
        Vector kids = new Vector(dialog.getChildList());
        for (int i = 0; i < kids.size(); i++)
            ((CATDialog) kids.elementAt(i)).requestDestruction();
    }

    public static String getLastMessage()
    {
        return lastMessage;
    }

    public static int getLastLevel()
    {
        return lastLevel;
    }

    /** How many status messages were shown so far. */
    public static int getMessageCount()
    {
        return count;
    }

    /** Clears the status line (console start, tests). */
    public static void clear()
    {
        lastMessage = null;
        lastLevel = 0;
    }
}
