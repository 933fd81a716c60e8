/*
 * Handles the update dialog's later button: it closes the dialog and records nothing, so a later
 * version check can offer the update again.
 */
package com.pelvano.session;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;

    NeutralClickListener(AppUpdater updater) {
        this.updater = updater;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
