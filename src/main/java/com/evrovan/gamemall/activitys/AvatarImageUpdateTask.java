/*
 * Runnable that puts the uploaded avatar bitmap into the personal center's avatar view.
 * AvatarUploadCallback posts it through runOnUiThread, because views may only be changed on the UI
 * thread.
 */
package com.evrovan.gamemall.activitys;

import android.graphics.Bitmap;

class AvatarImageUpdateTask implements Runnable {

    final AvatarUploadCallback uploader;
    private final Bitmap bitmap;

    AvatarImageUpdateTask(AvatarUploadCallback uploader, Bitmap bitmap) {
        this.uploader = uploader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        uploader.activity.avatarView.setImageBitmap(bitmap);
    }

}
