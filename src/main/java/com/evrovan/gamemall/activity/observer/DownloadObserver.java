/*
 * Relays download progress from a TaskObservable to one view, applying it on the main thread.
 * update acts only on TaskObservable sources and posts a StateUpdateTask carrying the view, the
 * DownloadInfo and the observable to the shared main-looper handler. The view is held weakly, and
 * the observer unregisters itself once no view is set or the view has been collected.
 */
package com.evrovan.gamemall.activity.observer;

import android.view.View;

import com.evrovan.gamemall.common.ConfigManager;
import com.evrovan.gamemall.dataprovider.TaskObservable;
import com.evrovan.gamemall.dataprovider.DownloadInfo;

import java.lang.ref.WeakReference;
import java.util.Observable;
import java.util.Observer;

public class DownloadObserver implements Observer {

    private final static String TAG = DownloadObserver.class.getSimpleName();

    /**
     * Weak so a finished screen or row is not kept alive by the observable; the raw type means
     * get() must be cast back to View.
     */
    private WeakReference viewRef = null;
    private String packageName;

    /**
     * Sets the watched view, or clears it when null.
     *
     * @param v
     *            view
     */
    public void setView(View v) {
        if (v == null) {
            if (this.viewRef != null) {
                this.viewRef.clear();
            }
            this.viewRef = null;
        } else {
            this.viewRef = new WeakReference(v);
        }
    }

    /**
     * 设置下载的目标软件.
     *
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void update(Observable observable, Object data) {
        TaskObservable obs = null;
        if (observable instanceof TaskObservable) {
            obs = (TaskObservable) observable;
        }
        if (obs != null) {
            DownloadInfo info = null;
            if (data != null) {
                info = (DownloadInfo) data;
            }
            // Unregistering here stops further notifications for an observer with nothing left to
            // update.
            if (this.viewRef == null) {
                obs.deleteObserver(this);
            } else {
                View v = (View) this.viewRef.get();
                if (v == null) {
                    obs.deleteObserver(this);
                } else {
                    // The observer and observable travel with the task so it can also unregister
                    // if the view now shows a different game.
                    ConfigManager.getInstance().post(new StateUpdateTask(this, v, info, obs));
                }
            }
        }
    }
}
