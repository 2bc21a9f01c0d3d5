/*
 * Callback with one no-argument method, called when a login round finishes, whatever its outcome.
 */
package com.evrovan.gamemall.dataprovider;

/**
 * 刷新回调
 * 
 * */
public interface RefreshCallback {
    void onComplete();
}
