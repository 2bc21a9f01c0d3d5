package com.evrovan.gamemall.activity.views;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.observer.DownloadObserver;
import com.evrovan.gamemall.dataprovider.DownloadInfo;
import com.evrovan.gamemall.dataprovider.GameManager;
import com.evrovan.gamemall.dataprovider.TaskObservable;
import com.evrovan.gamemall.dataprovider.WifiAlertHelper;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;

/**
 * Download button of list rows, the game detail page and articles: a state button with the
 * download progress under it. The bar's tag is the Game; a click posts the state number as the
 * action code to DownloadActionThread, as SimpleDownloadBox does.
 */
public class DownloadBar extends LinearLayout implements View.OnClickListener {

    Game game;
    /**
     * All bars share one action thread.
     */
    DownloadActionThread actionThread = DownloadActionThread.getInstance();
    /**
     * 1 default, 2 pause, 3 resume, 4 install, 5 run, 6 update, 12 installing.
     */
    int state;

    private TextView button;
    private ProgressBar progressBar;
    private String pcode;
    private String module;

    public DownloadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.download_bar, this, true);
        button = (TextView) findViewById(R.id.download_bar_button);
        progressBar = (ProgressBar) findViewById(R.id.download_bar_progress);
        // The bar and its inner button both route clicks here, so a tap on either acts the same.
        setOnClickListener(this);
        button.setOnClickListener(this);
        // Shows state 1 until a download status is bound.
        setDefaultState();
    }

    public void setGame(Game game) {
        this.game = game;
    }

    /**
     * Stat codes sent when a download is started from this bar.
     */
    public void setPvParams(String pcode, String module) {
        this.pcode = pcode;
        this.module = module;
    }

    /**
     * Observes the game's download and shows its current state.
     */
    public void bindDownload(DownloadInfo info, String key) {
        // Reads the game from the tag, so the tag must be set before this call.
        observeDownload((Game) getTag());
        updateDownloadState(info, key);
    }

    /**
     * Registers this bar as an observer of the pending task keyed by package name and version
     * code; the task entry is created if it does not exist yet.
     */
    public void observeDownload(Game game) {
        // Without both a package name and a version code no key can be built, so nothing is
        // observed.
        if (game == null || game.getPackageName() == null || "".equals(game.getPackageName())
                || game.getVersionCode() == null || "".equals(game.getVersionCode())) {
            return;
        }
        String taskKey = GameManager.buildKey(game.getPackageName(), game.getVersionCode());
        TaskObservable observable = GameManager.taskObservables.get(taskKey);
        // One observable per key, shared by every bar showing that game.
        if (observable == null) {
            observable = new TaskObservable(taskKey);
            GameManager.taskObservables.put(taskKey, observable);
        }
        // Each call adds a new observer to the observable.
        DownloadObserver observer = new DownloadObserver();
        observer.setPackageName(game.getPackageName());
        observer.setView(this);
        observable.addObserver(observer);
    }

    /**
     * Maps a download status to a button state; statuses 1 to 3 also show the progress.
     */
    public void updateDownloadState(final DownloadInfo info, String taskKey) {
        // The progress bar is hidden first; only statuses 1 to 3 show it again. A status matched
        // by no branch leaves the button as it was.
        int downloadStatus = info.getStatus();
        progressBar.setVisibility(View.GONE);

        if (0 == downloadStatus || DownloadInfo.STATUS_UNINSTALLED == downloadStatus) {
            setDefaultState();
        } else if (1 == downloadStatus || 3 == downloadStatus) {
            showState(R.drawable.gray_bt_r_press, R.string.download_pause_state, 2);
            showProgress(info);
        } else if (2 == downloadStatus) {
            showState(R.drawable.gray_bt_r_press, R.string.download_resume_state, 3);
            showProgress(info);
        } else if (4 == downloadStatus) {
            setInstallState(info);
        } else if (DownloadInfo.STATUS_INSTALLED == downloadStatus) {
            showState(R.drawable.green_bt_r_press, R.string.download_run_state, 5);
        } else if (DownloadInfo.STATUS_DIFFVERSION == downloadStatus) {
            showState(R.drawable.red_bt_r_press, R.string.download_update_state, 6);
        } else if (12 == downloadStatus) {
            showState(R.drawable.red_bt_r_press, R.string.download_install_state1, 12);
        }
    }

    private void showProgress(DownloadInfo info) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(info.getPercent());
        // A download at 100 percent switches to install before status 4 arrives.
        if (info.getPercent() == 100 || "100%".equals(info.getProgress())) {
            progressBar.setVisibility(View.GONE);
            setInstallState(info);
        }
    }

    /**
     * DataService.installGame reads the APK path from the posted game's filePath.
     */
    private void setInstallState(DownloadInfo info) {
        showState(R.drawable.red_bt_r_press, R.string.download_install_state, 4);
        // The path goes onto the tagged Game, the same object onClick posts.
        Game current = (Game) getTag();
        if (info.getFilePath() != null && current != null) {
            current.setFilePath(info.getFilePath());
        }
    }

    private void showState(int background, int text, int state) {
        button.setBackgroundResource(background);
        button.setText(text);
        // This is the action code onClick posts.
        this.state = state;
    }

    private void setDefaultState() {
        showState(R.drawable.red_bt_r_press, R.string.download_default_state, 1);
    }

    /**
     * The button labelled "取消" is the positive button and "确定" the negative one, as in
     * SimpleDownloadBox.
     */
    private void showNonWifiWarning() {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder
                .setTitle("温馨提示")
                .setMessage("您当前使用的是非wifi环境，确定继续下载？")
                .setPositiveButton("取消", new DownloadBarCancelListener(this, context))
                .setNegativeButton("确定", new DownloadBarConfirmListener(this, context));
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // The tag is set by every binder; setGame only when a cached state exists.
        game = (Game) getTag();
        if (game == null) {
            return;
        }
        // A page view is counted only for a fresh download, and only when setPvParams has been
        // called.
        if (1 == state && pcode != null) {
            new PageViewTransaction(null, getContext(), pcode, module).fetch();
        }
        // Only the actions that download (download, resume, update) ask on a mobile network.
        if ((1 == state || 3 == state || 6 == state)
                && WifiAlertHelper.getInstance().shouldShowWifiAlert(getContext())) {
            showNonWifiWarning();
        } else {
            // Pause (2), install (4), run (5) and installing (12) are posted without asking.
            actionThread.post(this.state, game);
        }
    }
}
