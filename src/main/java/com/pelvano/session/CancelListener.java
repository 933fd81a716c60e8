/*
 * Resets AppState to TRUE when the upgrade prompt is cancelled, for example by touching outside,
 * so showDialog can open it again.
 */
package com.pelvano.session;

import android.content.DialogInterface;

import com.pelvano.util.AppState;

class CancelListener implements DialogInterface.OnCancelListener {
    final UpgradeDialog owner;

    CancelListener(UpgradeDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        AppState.setStatus(AppState.Status.TRUE);
    }
}
