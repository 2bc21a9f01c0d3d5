/*
 * Receives an error code and message when an operation fails.
 */
package com.evrovan.gamemall.dataprovider.callback;

public interface ErrorCallback {
    void onError(int errorCode, String errMsg);
}
