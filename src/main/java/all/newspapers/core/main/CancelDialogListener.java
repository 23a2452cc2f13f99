/*
 * Button handler that cancels the dialog it belongs to; cancelling also fires the dialog's cancel
 * listener, if one is set.
 */
package all.newspapers.core.main;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final BrowserActivity activity;

    CancelDialogListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
