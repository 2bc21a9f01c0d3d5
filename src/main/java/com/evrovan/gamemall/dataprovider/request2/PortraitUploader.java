/*
 * Starts portrait uploads on background threads, passing itself to UploadImageTask along with the
 * bitmap, session key, user id and callback. It also supplies the dev and production upload URLs.
 */
package com.evrovan.gamemall.dataprovider.request2;

import android.graphics.Bitmap;

import com.evrovan.gamemall.dataprovider.request.RequestCallback;

public class PortraitUploader {
    private Thread uploadThread;

    /**
     * 在新线程中上传头像图片
     */
    public void uploadPortrait(Bitmap bitmap, String sessionKey, long userId,
            RequestCallback callback) {
        // Each call replaces this field with a new thread, so only the most recently started
        // upload stays referenced.
        uploadThread = new Thread(new UploadImageTask(this, bitmap, sessionKey,
                userId, callback));
        uploadThread.start();
    }

    public String getDevUrl() {
        return "https://dev.games.example/user/portrait.do";
    }

    public String getProdUrl() {
        return "https://games.example/user/portrait.do";
    }

}
