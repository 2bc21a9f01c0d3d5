/*
 * Applies one download update on the main thread to a DownloadBar or a SimpleDownloadBox. A
 * DownloadBar's tag is its Game. A SimpleDownloadBox's tag is a DownloadBoxOwner from which the
 * Game is found. If the game's package differs from the update's, the view has been rebound (for
 * example a reused list row), so the observer is removed rather than touching the wrong view.
 */
package com.evrovan.gamemall.activity.observer;

import android.util.Log;
import android.view.View;

import com.evrovan.gamemall.activity.fragments.BannerItemFragment;
import com.evrovan.gamemall.activity.listener.DownloadBoxOwner;
import com.evrovan.gamemall.activity.view.adpater.SimpleGameViewHolder;
import com.evrovan.gamemall.activity.views.DownloadBar;
import com.evrovan.gamemall.activity.views.SimpleDownloadBox;
import com.evrovan.gamemall.dataprovider.TaskObservable;
import com.evrovan.gamemall.dataprovider.entity.Carousel;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.DownloadInfo;

/**
 * 下载通知处理器
 * 
 */
class StateUpdateTask implements Runnable {
    private final View view;
    private final TaskObservable observable;
    private final DownloadInfo info;
    /**
     * Package-private, unlike the other fields.
     */
    final DownloadObserver observer;

    /**
     * Keeps the observer and observable so the task can unregister the observer when the view no
     * longer matches.
     */
    StateUpdateTask(DownloadObserver observer, View view, DownloadInfo info, TaskObservable observable) {
        this.observer = observer;
        this.view = view;
        this.info = info;
        this.observable = observable;
    }
    
    public void run() {
        if (this.view!=null && this.view instanceof DownloadBar) {
            DownloadBar dbar = (DownloadBar) this.view;
            Game game = (Game) dbar.getTag();
            // Example: an update for package "com.a" on a bar tagged with a game of package
            // "com.b" removes the observer and leaves the bar unchanged; an update with no package
            // name also removes it.
            if(info.getPackageName() != null && info.getPackageName().equals(game.getPackageName())){
                dbar.updateDownloadState(this.info, this.info.getPackageName());
            }else{
                this.observable.deleteObserver(this.observer);
            }
        }
        if (this.view!=null && this.view instanceof SimpleDownloadBox) {
            Log.i("dltrace", "app state update!");
            SimpleDownloadBox dbox = (SimpleDownloadBox) this.view;
            DownloadBoxOwner holder = (DownloadBoxOwner) dbox.getTag();
            Game game = null;

            // A banner fragment keeps the game on the Carousel tagged to its photo view; a list
            // view holder keeps it as the tag of its name view.
            if (holder instanceof BannerItemFragment) {
                game = ((Carousel) ((BannerItemFragment) holder).photoView.getTag()).game;
            }
            if (holder instanceof SimpleGameViewHolder) {
                game = (Game) ((SimpleGameViewHolder) holder).nameView.getTag();
            }
              
            // For any other owner the game stays null, so the update is dropped and the observer
            // stays registered.
            if(game != null){
                if(info.getPackageName() != null && info.getPackageName().equals(game.getPackageName())){
                    dbox.updateDownloadState(this.info, this.info.getPackageName());
                }else{
                    this.observable.deleteObserver(this.observer);
                }
                
            }
        }

    }

}
