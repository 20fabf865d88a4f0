/*
 * A user dialog that shows a status label, with callback methods of the (dialog, notification,
 * object) shape. The public widget fields are not assigned in this class, so they must be filled
 * in before onCreate or setStatusMsg runs. Otherwise those calls throw a NullPointerException.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class NCIStatusMsg extends CATUserDialog
{
    public CATDialogBox NCIStatusMsgDlg;
    public CATDialogFrame NCIStatusMsgDlgFrm;
    public CATLabel lblMsg;
    public CATFrame NCIStatusMsg;


    public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
    public NCIStatusMsg(CATDialog iParent, String iName)
    {
        super(iParent, iName, "NCIStatusMsg");
    }
    /**
     * Runs only the superclass's no-argument constructor and sets nothing.
     */
    public NCIStatusMsg()
    {

    }
    public void onCreate(CATDialog dialog,CATNotification event, Object obj)
    {
        NCIStatusMsgDlg.setOKEnable(true);
    }

   public void onClose(CATDialog dialog, CATNotification event, Object obj)
   {
       trace.traceText("in onclose");
       // Closing removes the top entry from the document manager found for the given dialog.
       CATDocumentManager.getDocumentManager(dialog).unstack();
   }

    public void setStatusMsg(CATDialog dialog, CATNotification event, Object obj)
    {
        // The message text is fixed, and the event and obj arguments are ignored.
        lblMsg.setTitle("NCI Part Promotion instantiated successfully");
        lblMsg.setLevel(5);
    }
}
