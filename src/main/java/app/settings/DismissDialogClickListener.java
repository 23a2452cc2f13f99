/*
 * Dialog button listener that holds no state and cancels its dialog whichever button was pressed.
 */
package app.settings;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
	dialog.cancel();
    }
    
}
