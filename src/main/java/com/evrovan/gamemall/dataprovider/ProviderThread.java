/*
 * Base for data providers that each run on a named looper thread. The constructor stores the
 * application context, starts the thread, attaches a ProviderHandler and queues the init message.
 * onInit therefore runs first on that thread, and handleTask receives every later message. onInit
 * can start before a subclass constructor finishes, so it should not rely on fields that
 * constructor assigns.
 */
package com.evrovan.gamemall.dataprovider;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.evrovan.gamemall.activitys.GameApplication;

/**
 * <pre>
 * 数据提供者基类
 * 
 * 在独立线程中处理消息：首次收到初始化消息时调用{@link #onInit()}，
 * 其余消息交给{@link #handleTask(Message)}处理。
 * </pre>
 */
public abstract class ProviderThread extends HandlerThread {

    protected Handler handler;
    boolean firstRun = true;
    protected Context context;
    
    public ProviderThread() {
        super("BaseProvider");
        context = GameApplication.appContext;
        start();
        // getLooper blocks until the thread started above has its looper.
        handler = new ProviderHandler(this, getLooper());
        requestInit();
    }

    private void requestInit() {
        handler.sendEmptyMessage(ProviderHandler.MSG_INIT);
    }
    
    public abstract void onInit();
    
    public abstract void handleTask(Message msg);
    
    @Override
    public boolean quit() {
        return super.quit();
    }
}
