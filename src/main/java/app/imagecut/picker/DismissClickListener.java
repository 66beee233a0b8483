/*
 * A dialog button listener that dismisses the dialog, whichever button was pressed.
 */
package app.imagecut.picker;

import android.content.DialogInterface;

/**
 * 对话框消失的监听器
 * */
public class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
