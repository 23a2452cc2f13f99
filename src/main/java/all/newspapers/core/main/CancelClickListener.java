/*
 * Dialog button handler that cancels its dialog, which also runs any cancel listener set on that
 * dialog.
 */
package all.newspapers.core.main;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final BrowserActivity activity;

    CancelClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
