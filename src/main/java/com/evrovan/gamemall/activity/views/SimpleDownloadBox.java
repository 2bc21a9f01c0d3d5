/*
 * Button that shows and drives one game's download state. A DownloadObserver registered through
 * observeDownload calls updateDownloadState, which maps the task status to a state method. Each
 * state method sets the background, the text and the state code. On click, the current state is
 * posted as the action code to the shared DownloadActionThread, sometimes after a non-Wi-Fi
 * confirmation dialog. type picks the host: 1 for a banner fragment, 2 for a game list row, and
 * the view's tag must hold the matching owner.
 */
package com.evrovan.gamemall.activity.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.listener.DownloadBoxOwner;
import com.evrovan.gamemall.activity.observer.DownloadObserver;
import com.evrovan.gamemall.activity.fragments.BannerItemFragment;
import com.evrovan.gamemall.activity.view.adpater.SimpleGameViewHolder;
import com.evrovan.gamemall.activitys.GameListActivity;
import com.evrovan.gamemall.activitys.WebActivity;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.TaskObservable;
import com.evrovan.gamemall.dataprovider.WifiAlertHelper;
import com.evrovan.gamemall.dataprovider.entity.Carousel;
import com.evrovan.gamemall.dataprovider.entity.Topic;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

public class SimpleDownloadBox  extends Button implements View.OnClickListener {

    /**
     * The constructor's context, reused for dialogs, page-view events and starting activities.
     */
    private Context context;
    /**
     * Game of the latest click. The dialog's confirm listener reads it, so it must be set before
     * showNonWifiWarning runs.
     */
    Game game;
    /**
     * Shared action thread. Initializing this field on the first box created starts the thread.
     */
    DownloadActionThread actionThread = DownloadActionThread.getInstance();
    private static final String logTag = SimpleDownloadBox.class.getSimpleName();
    /**
     * 1 default, 2 pause, 3 resume, 4 install, 5 run, 6 update, 10 topic, 11 activity, 12
     * installing. ActionHandler acts only on 1 to 6.
     */
    int state;



    /**
     * Stays 0 until setType is called, and 0 matches neither branch in onClick or
     * updateDownloadState, so both do nothing.
     */
    private int type;

    public SimpleDownloadBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOnClickListener(this);
        // The default state is applied before setType can run, so a banner box gets its fixed text
        // size only on later state changes.
        setDefaultState();
    }

    /**
     * State 11 is not an ActionHandler code, so posting it does nothing.
     */
    public void setActivityState() {
        this.setBackgroundResource(R.drawable.red_bt_r_press);
        this.setText(R.string.download_activity_state);
        this.state = 11;
    }

    /**
     * The dialog only decides whether to post. The confirm listener posts state and game, and the
     * cancel listener only closes the dialog.
     */
    protected void showNonWifiWarning(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setTitle("温馨提示")
                .setMessage("您当前使用的是非wifi环境，确定继续下载？")
                .setPositiveButton("取消", new SimpleDownloadCancelListener(this, context)
                )
                .setNegativeButton("确定", new SimpleDownloadConfirmListener(this, context)
                );
        builder.create().show();
    }



    /**
     * Attaches a new DownloadObserver for this view to the shared observable keyed by package name
     * and version code, and creates and stores that observable if none exists yet.
     */
    public void observeDownload(Game game) {
        // Games with an empty package name or version code are not observed.
        if(!"".equals(game.getPackageName()) && !"".equals(game.getVersionCode())){
            String taskKey = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
            TaskObservable observable = GameManager.taskObservables.get(taskKey);
            if(observable != null)
            {
                DownloadObserver observer = new DownloadObserver();
                observer.setPackageName(game.getPackageName());
                observer.setView(this);
                observable.addObserver(observer);
                GameManager.taskObservables.put(taskKey, observable);
            }
            else
            {
                observable = new TaskObservable(taskKey);
                DownloadObserver observer = new DownloadObserver();
                observer.setPackageName(game.getPackageName());
                observer.setView(this);
                observable.addObserver(observer);
                GameManager.taskObservables.put(taskKey, observable);
            }
        }
    }


    /**
     * Reads the status and updates both the button and the owner taken from this view's tag. For
     * example, status 1 at 100 percent first sets the pause state, then replaces it with install.
     * Status 4 also stores the downloaded file path on the game.
     */
    public void updateDownloadState(final DownloadInfo info, String taskKey) {
        int downloadStatus = info.getStatus();
        DownloadBoxOwner owner = (DownloadBoxOwner) this.getTag();
        // For banners, only campaigns of type 2 carry a game. Other campaigns leave the button
        // untouched.
        if(type == 1 && owner != null){
            BannerItemFragment holder = (BannerItemFragment) owner;
            Carousel campaign = (Carousel) holder.photoView.getTag();
            if(campaign.type == 2){
            Game game = campaign.game;
            this.setEnabled(true);

            // Status 0 and STATUS_UNINSTALLED both show the default download state.
            if (0 == downloadStatus || DownloadInfo.STATUS_UNINSTALLED == downloadStatus) {
                this.setDefaultState();
            } else if (1 == downloadStatus) {
                this.setPauseState();
                Log.i(logTag, "Current bytes:" + info.getDownloadedSize()
                        + " total:" + info.getTotalSize());
                holder.setProgress(info.getPercent());
                if (info.getPercent() == 100 ||  info.getProgress().equals("100%") ) {
                    holder.showIntro();
                    this.setInstallState();
                }
                holder.showSize(info.getDownloadedSize(), info.getTotalSize());
            } else if (2 == downloadStatus) {
                this.setResumeState();
                holder.setProgress(info.getPercent());
                if (info.getPercent() == 100 ||  info.getProgress().equals("100%") ) {
                    holder.showIntro();
                    this.setInstallState();
                }
                holder.showSize(info.getDownloadedSize(), info.getTotalSize());
            } else if (3 == downloadStatus) {
                this.setPauseState();
                holder.setProgress(info.getPercent());
                if (info.getPercent() == 100 ||  info.getProgress().equals("100%") ) {
                    holder.showIntro();
                    this.setInstallState();
                }
                holder.showSize(info.getDownloadedSize(), info.getTotalSize());
            } else if (4 == downloadStatus) {
                this.setInstallState();
                // The campaign's game gets the file path, so a later click, which takes game from
                // the campaign, posts action 4 with that path.
                game.setFilePath( info.getFilePath());
                holder.showIntro();
            } else if (DownloadInfo.STATUS_INSTALLED == downloadStatus) {
                this.setRunState();
                holder.showIntro();
            } else if (DownloadInfo.STATUS_DIFFVERSION == downloadStatus) {
                this.setUpdateState();
                holder.showIntro();
            } else if (12 == downloadStatus) {
                this.setInstallingState();
                holder.showIntro();
            }
            }
        }else if(type == 2){
            SimpleGameViewHolder holder = (SimpleGameViewHolder) owner;
            Game currentGame = (Game) holder.nameView.getTag();
            // List rows start every update with the category label shown and the progress bar
            // hidden, and the download states then swap them.
            this.setEnabled(true);
            holder.categoryView.setVisibility(View.VISIBLE);//显示分类标签
            holder.progressBar.setVisibility(View.INVISIBLE);

            if (0 == downloadStatus || DownloadInfo.STATUS_UNINSTALLED == downloadStatus) {
                this.setDefaultState();
            } else if (1 == downloadStatus) {
                this.setPauseState();
                holder.categoryView.setVisibility(View.GONE);//隐藏分类标签
                holder.progressBar.setVisibility(View.VISIBLE);
                Log.i(logTag, "z:" + info.getTotalSize() + " c:" + info.getDownloadedSize());
                holder.progressBar.setProgress(info.getPercent());
                if (info.getPercent() == 100 ||  info.getProgress().equals("100%") ) {
                    holder.categoryView.setVisibility(View.VISIBLE);//显示分类标签
                    holder.progressBar.setVisibility(View.GONE);
                    this.setInstallState();
                }
            } else if (2 == downloadStatus) {
                this.setResumeState();
                holder.categoryView.setVisibility(View.GONE);//隐藏分类标签
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressBar.setProgress(info.getPercent());
                if (info.getPercent() == 100 ||  info.getProgress().equals("100%") ) {
                    holder.categoryView.setVisibility(View.VISIBLE);//显示分类标签
                    holder.progressBar.setVisibility(View.GONE);
                    this.setInstallState();
                }
            } else if (3 == downloadStatus) {
                this.setPauseState();
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.categoryView.setVisibility(View.GONE);//隐藏分类标签
                holder.progressBar.setProgress(info.getPercent());
                if (info.getPercent() == 100 ||  info.getProgress().equals("100%") ) {
                    holder.categoryView.setVisibility(View.VISIBLE);//显示分类标签
                    holder.progressBar.setVisibility(View.GONE);
                    this.setInstallState();
                }
            } else if (4 == downloadStatus) {
                this.setInstallState();
                currentGame.setFilePath( info.getFilePath());
                // The modified game is re-tagged so the next click posts it with the file path in
                // its filePath.
                holder.nameView.setTag(currentGame);
            } else if (DownloadInfo.STATUS_INSTALLED == downloadStatus) {
                this.setRunState();
            } else if (DownloadInfo.STATUS_DIFFVERSION == downloadStatus) {
                this.setUpdateState();
            } else if (12 == downloadStatus) {
                this.setInstallingState();
            }
        }
    }


    /**
     * State 10, like 11, is outside the codes ActionHandler acts on.
     */
    public void setTopicState() {
        this.setBackgroundResource(R.drawable.red_bt_r_press);
        this.setText(R.string.download_topic_state);
        this.state = 10;
    }


    public void setDefaultState() {
        if(1 == type){
            // Banner buttons use a fixed text size. The installing state shrinks it, so every
            // other state must restore it.
            this.setTextSize(16);
        }
        this.setBackgroundResource(R.drawable.red_bt_r_press);
        this.setText(R.string.download_default_state);
        this.state = 1;
    }

    public void setPauseState() {
        if(1 == type){
            this.setTextSize(16);
        }
        this.setBackgroundResource(R.drawable.gray_bt_r_press);
        this.setText(R.string.download_pause_state);
        this.state = 2;
    }

    public void setResumeState() {
        if(1 == type){
            this.setTextSize(16);
        }
        this.setBackgroundResource(R.drawable.gray_bt_r_press);
        this.setText(R.string.download_resume_state);
        this.state = 3;
    }

    public void setInstallState() {
        if(1 == type){
            this.setTextSize(16);
        }
        this.setBackgroundResource(R.drawable.red_bt_r_press);
        this.setText(R.string.download_install_state);
        this.state = 4;
    }

    /**
     * State 12 is also outside ActionHandler's codes, so a click during installation posts a
     * message that is ignored.
     */
    public void setInstallingState() {
        if(1 == type){
            this.setTextSize(13);
        }
        this.setBackgroundResource(R.drawable.red_bt_r_press);
        this.setText(R.string.download_install_state1);
        this.state = 12;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public void setRunState() {
        if(1 == type){
            this.setTextSize(16);
        }
        this.setBackgroundResource(R.drawable.green_bt_r_press);
        this.setText(R.string.download_run_state);
        this.state = 5;
    }

    public void setUpdateState() {
        if(1 == type){
            this.setTextSize(16);
        }
        this.setBackgroundResource(R.drawable.red_bt_r_press);
        this.setText(R.string.download_update_state);
        this.state = 6;
    }

    @Override
    public void onClick(View v) {
        Log.i(logTag, "v" + v.getId());
        // Banner clicks branch on the campaign type: 2 downloads, 3 opens a topic list and 1 opens
        // a web page. Each page-view label ends with the campaign's sortOrder.
        if (type == 1){
            DownloadBoxOwner owner = (DownloadBoxOwner) this.getTag();
            BannerItemFragment holder = (BannerItemFragment) owner;
            Carousel campaign = (Carousel) holder.photoView.getTag();
            if (campaign.type == 2) {
                new PageViewTransaction(null, context, "tuijian", "tj_banner_xz_" + campaign.sortOrder).send(0);
                // game is assigned before the Wi-Fi check because the confirm listener posts this
                // field.
                game = campaign.game;
                Log.i(logTag, "app download");
                if (WifiAlertHelper.getInstance().shouldShowWifiAlert(context)) {
                    this.showNonWifiWarning(context);
                }
                else {
                    // Posts whatever the current state is, so a button showing pause (2) pauses
                    // and one showing run (5) launches.
                    actionThread.post(this.state, game);
                }
            } else if (campaign.type == 3) {
                new PageViewTransaction(null, context, "tuijian", "tj_banner_zt_" + campaign.sortOrder).send(0);
                Log.i(logTag, "topic page");
                // The topic id is the campaign id with "zt_" in front, so campaign id 7 gives
                // "zt_7".
                Topic topic = new Topic("zt_"  + campaign.id);
                GameListActivity.startBySpecial(context, topic);
            } else if (campaign.type == 1) {
                new PageViewTransaction(null, context, "tuijian", "tj_banner_hd_" + campaign.sortOrder).send(0);
                Log.i(logTag, "Activity page");
                WebActivity.startWithEntity(context, campaign);
            }
        }else if( type == 2 ){
            // For list rows the tag is the view holder itself, and the game comes from the name
            // view's tag.
            SimpleGameViewHolder holder = (SimpleGameViewHolder) this.getTag();
            game = (Game) holder.nameView.getTag();
            if (WifiAlertHelper.getInstance().shouldShowWifiAlert(context)) {
                this.showNonWifiWarning(context);
            }
            else {
                // The download page-view event fires only from the default state and only when no
                // Wi-Fi dialog was shown.
                if(1 == this.state)
                    new PageViewTransaction(null, context, "tuijian", "tj_bzph_xz_" + game.sortOrder).send(0);
                actionThread.post(this.state, game);
            }
        }
    }

    /**
     * Must be called before clicks or status updates have any effect. Values other than 1 and 2
     * turn both off.
     */
    public void setType(int type) {
        this.type = type;
    }
}
