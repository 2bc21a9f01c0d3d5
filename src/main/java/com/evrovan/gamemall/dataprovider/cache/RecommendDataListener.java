/*
 * Callback that DataLoader notifies when the preload ends with all data or stops on a failed
 * request.
 */
package com.evrovan.gamemall.dataprovider.cache;

public interface RecommendDataListener {
    /** 完成之后的回调 */
    public void onComplete();

    /** 失败后的回调 */
    public void onError();

}
