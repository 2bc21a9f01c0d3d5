/*
 * Runnable that shows the upload failure message as a short toast over the personal center.
 * AvatarUploadCallback runs it on the UI thread.
 */
package com.evrovan.gamemall.activitys;

import android.widget.Toast;

class UploadFailureToastTask implements Runnable {

    final AvatarUploadCallback uploader;
    private final String message;

    UploadFailureToastTask(AvatarUploadCallback uploader, String message) {
        this.uploader = uploader;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(uploader.activity, message, Toast.LENGTH_SHORT).show();
    }
}
