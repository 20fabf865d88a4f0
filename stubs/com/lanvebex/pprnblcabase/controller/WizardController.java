// Stand-in for the LCA wizard controller: a dialog box (OK = Next/Submit, APPLY = Back, CANCEL) holding one frame per
// getFrameNames() entry, one shown at a time. Its definition binds create -> onCreate, ok -> onOK, apply -> onApply,
// cancel -> onCancel on the CATDialogBox (onApply and onCancel are the wizards' own).
package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATNotification;

public abstract class WizardController
{
    protected int _currFrame = 0;
    protected CATDialogBox _dialogBox;
    protected CATDialog _dialog;
    protected CATFrame _mainFrame;
    protected CATFrame[] _frames = new CATFrame[0];

    /** Takes the dialog box (the widget the create callback is bound on), its dialog frame, the main frame in it and
     *  the frames named by getFrameNames() in the main frame; shows frame 0. */
    public void onCreate(CATDialog dialog, CATNotification notification, Object data)
    {
        _dialogBox = (CATDialogBox) dialog;
        _dialog = first(_dialogBox, CATDialogFrame.class);
        _mainFrame = (CATFrame) first(_dialog, CATFrame.class);
        String[] names = getFrameNames();
        _frames = new CATFrame[names.length];
        for (int i = 0; i < names.length; i++)
            _frames[i] = (CATFrame) _mainFrame.find(names[i]);
        _dialogBox.setTitle(getDialogBoxTitle());
        showFrame(0);
    }

    /** Next/Submit: processFrame(); when it returns true, the next frame (nothing more on the last frame). */
    public void onOK(CATDialog dialog, CATNotification notification, Object data)
    {
        if (processFrame() && _currFrame < _frames.length - 1)
            showNext();
    }

    /** Shows frame index alone, makes it the current frame and sets the buttons for it. */
    public void showFrame(int index)
    {
        if (index < 0 || index >= _frames.length)
            return;
        for (int i = 0; i < _frames.length; i++)
            _frames[i].setVisibility(i == index);
        _currFrame = index;
        internalSetDialogBoxButtons(index);
    }

    public void showFrame(String name)
    {
        String[] names = getFrameNames();
        for (int i = 0; i < names.length; i++)
        {
            if (names[i].equals(name))
            {
                showFrame(i);
                return;
            }
        }
    }

    public void showNext()
    {
        showFrame(_currFrame + 1);
    }

    public void showPrevious()
    {
        showFrame(_currFrame - 1);
    }

    /** Closes the wizard. */
    public void unstack()
    {
        CATDocumentManager.getDocumentManager(_dialogBox).unstack();
    }

    protected abstract boolean processFrame();

    protected abstract String[] getFrameNames();

    protected abstract String getDialogBoxTitle();

    protected abstract void internalSetDialogBoxButtons(int frameIndex);

    /** The first widget of that class below parent (pre-order), null if none. */
    private static CATDialog first(CATDialog parent, Class c)
    {
        for (int i = 0; i < parent.getChildList().size(); i++)
        {
            CATDialog d = (CATDialog) parent.getChildList().elementAt(i);
            if (c.isInstance(d))
                return d;
            CATDialog found = first(d, c);
            if (found != null)
                return found;
        }
        return null;
    }
}
