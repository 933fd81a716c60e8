/*
 * Handles the update dialog's download button for the VersionInfo it was built with. It starts the
 * download through AppUpdater.startDownload and then closes the dialog; if that info has no URL
 * and no path, only the closing happens.
 */
package com.pelvano.session;

import android.content.DialogInterface;

import com.pelvano.dto.VersionInfo;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final AppUpdater updater;
    final VersionInfo versionInfo;

    PositiveClickListener(AppUpdater updater, VersionInfo versionInfo) {
        this.updater = updater;
        this.versionInfo = versionInfo;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        updater.startDownload(versionInfo);
        dialog.dismiss();
    }
}
