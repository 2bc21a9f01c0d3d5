/*
 * Launch screen. onCreate starts the DataLoader preload with a callback object and reads the
 * "isFirstIn" preference, sending handler message 2 on a first launch or 3 otherwise. showLoading
 * sends message 1 at once when splashReady is already set, or else starts a SplashWaitTask thread.
 * signalLoaded sets splashReady and wakes waiters on loadedCondition under the shared lock.
 * showGuide inflates a three-page ViewPager with indicators; dragging past the last page saves the
 * first-run flag and calls goMainPage, which logs in with a callback object.
 */
package com.evrovan.gamemall.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.gamemall.R;
import com.evrovan.gamemall.activity.view.adpater.SplashGuideAdapter;
import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.LoginManager;
import com.evrovan.gamemall.dataprovider.WifiAlertHelper;
import com.evrovan.gamemall.dataprovider.cache.DataLoader;
import com.evrovan.gamemall.dataprovider.request2.PageViewTransaction;
import com.evrovan.gamemall.dataprovider.net.VersionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SplashActivity extends BaseFragmentActivity implements OnPageChangeListener {
    static final String TAG = SplashActivity.class.getSimpleName();

    private ViewPager guidePager;
    private List guidePages;
    private SplashGuideAdapter guideAdapter;
    private ImageView[] indicators;
    private int currentPage;
    private boolean isFirstIn = false;

    private LoginManager userManager = LoginManager.getInstance();
    private DataLoader dataLoader = DataLoader.getInstance();

    Handler handler = new SplashMessageHandler(this);

    final ReentrantLock lock = new ReentrantLock();
    final Condition loadedCondition = lock.newCondition();
    /**
     * Written under the lock by signalLoaded; showLoading reads it without taking the lock.
     */
    boolean splashReady;
    /**
     * Ensures the guide is left at most once.
     */
    boolean canLeaveGuide = true;
    /**
     * Distinct page offsets seen since the last scroll-state change.
     */
    List scrollOffsets = new ArrayList();

    private void selectIndicator(int index) {
        // Out-of-range and unchanged indexes are ignored.
        if (index < 0 || index > guidePages.size() - 1 || currentPage == index) {
            return;
        }
        // The disabled indicator marks the current page: moving from 0 to 1 disables indicator 1,
        // enables indicator 0 again and sets currentPage to 1.
        indicators[index].setEnabled(false);
        indicators[currentPage].setEnabled(true);
        currentPage = index;
    }

    /**
     * 启动闪屏
     */
    private void initSplash() {
        AppLog.debug(TAG, "init");
        // The wifi alert's shown state is cleared on every launch.
        WifiAlertHelper.getInstance().clearWifiAlertShown(this);
        SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
        // Defaults to true when the preference has never been written.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            handler.sendEmptyMessage(3);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Marks the preload as finished (loaded or failed) and wakes every thread waiting on
     * loadedCondition; the lock must be held to signal.
     */
    final void signalLoaded() {
        lock.lock();
        try {
            splashReady = true;
            loadedCondition.signalAll();
        } finally {
            lock.unlock();
        }
    }

    final void showLoading() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.splash_loading);
        viewStub.inflate();

        // If the preload already finished, the splash continues at once; otherwise a background
        // thread given this activity takes over the wait, keeping the UI thread free.
        if (splashReady) {
            handler.sendEmptyMessage(1);
        } else {
            new Thread(new SplashWaitTask(this)).start();
        }

    }


    final void goMainPage() {
        userManager.login(this, new SplashAutoLoginCallback(this));
    }

    private void initGuidePages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        guidePages = new ArrayList();
        guidePages.add(inflater.inflate(R.layout.splash_guide_page1, null));
        guidePages.add(inflater.inflate(R.layout.splash_guide_page2, null));
        guidePages.add(inflater.inflate(R.layout.splash_guide_page3, null));

        guideAdapter = new SplashGuideAdapter(guidePages, this);
        guidePager = (ViewPager) findViewById(R.id.viewpager);
        guidePager.setAdapter(guideAdapter);
        guidePager.setOnPageChangeListener(this);
    }

    private void initIndicators() {
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll);
        // One indicator per page, taken from the first children of the ll layout, which must hold
        // at least that many ImageViews.
        indicators = new ImageView[guidePages.size()];
        for (int i = 0; i < guidePages.size(); i++) {
            indicators[i] = (ImageView) llContent.getChildAt(i);
            indicators[i].setEnabled(true);
        }
        currentPage = 0;
        indicators[currentPage].setEnabled(false);

    }

    final void showGuide() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.splash_guide);
        viewStub.inflate();
        initGuidePages();
        initIndicators();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.info(TAG, "Gmall launch");

        // The preload starts before the layout is set, so it runs while the splash is being built.
        dataLoader.fetch(new SplashPreloadCallback(this));
        new PageViewTransaction(null, this, "launch", "launch").fetch();
        VersionChecker.reportVersionUpdate(this);
        setContentView(R.layout.splash);
        initSplash();

        ((GameApplication) getApplication()).setLoginManager(userManager);

    }

    /**
     * 滑动状态改变回调
     *
     * @param state 状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // Page 2 is the last of the three guide pages. A drag that reports a single distinct
        // offset, such as pushing past the last page where the pager cannot move, leaves one entry
        // and triggers the exit. A real swipe back to page 1 reports many offsets and stays in the
        // guide.
        if (currentPage == 2 && scrollOffsets.size() == 1 && canLeaveGuide) {
            SplashGuideAdapter.saveFirstInFlag();
            goMainPage();
            AppLog.debug(TAG, "go main page..");
            canLeaveGuide = false;
        }
        // Cleared on every state change, so each check sees only the offsets of the latest phase.
        scrollOffsets.clear();
    }

    /**
     * 页面滑动回调
     *
     * @param position       当前页面，及你点击滑动的页面
     * @param positionOffset 当前页面偏移量(0至1)
     * @param pixels         当前页面偏移的像素位置
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int pixels) {
        // Offsets are boxed Floats, so contains compares their values and keeps repeats out.
        if (!scrollOffsets.contains(positionOffset)) {
            scrollOffsets.add(positionOffset);
        }
    }

    /**
     * 页面选择换时回调
     *
     * @param position 当前页面
     */
    @Override
    public void onPageSelected(int position) {
        selectIndicator(position);
    }
}
