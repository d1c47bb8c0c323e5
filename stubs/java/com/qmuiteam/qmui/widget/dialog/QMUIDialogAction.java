// Stand-in written for this project for the QMUI Android library (not that library's code).
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {

    /**
     * Called when an action button is pressed. The dialog is not dismissed by the button itself.
     */
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
