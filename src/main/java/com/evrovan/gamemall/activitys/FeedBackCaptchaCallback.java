/*
 * Receives the captcha request result for the feedback screen. On code 200 it keeps the returned
 * key-value pair and loads its key, a path relative to the server, into the captcha image view.
 * Any other code, or a failure, only shows the server message as a toast.
 */
package com.evrovan.gamemall.activitys;

import android.widget.Toast;

import com.evrovan.gamemall.dataprovider.entity.KeyValue;
import com.evrovan.gamemall.dataprovider.cache.ImageLoaderHolder;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

class FeedBackCaptchaCallback implements RequestCallback {
    final FeedBackActivity activity;

    FeedBackCaptchaCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String msg, Object data) {
        if (code == 200) {
            // Stored before the null check, so null data clears any earlier captcha and leaves the
            // old image on screen; data of another type throws ClassCastException.
            activity.captchaInfo = (KeyValue) data;
            if (activity.captchaImage != null && activity.captchaInfo != null) {
                String imageUrl;
                if (GameApplication.isDebugMode) {
                    imageUrl = GameApplication.devServerUrl + activity.captchaInfo.getKey();
                } else {
                    imageUrl = GameApplication.serverUrl + activity.captchaInfo.getKey();
                }
                activity.captchaImage.setDefaultImageResId(0);
                activity.captchaImage.setImageUrl(imageUrl, ImageLoaderHolder.getInstance().getImageLoader());
            }
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int code, String msg, Object data) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
