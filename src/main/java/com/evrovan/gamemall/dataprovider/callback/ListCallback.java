/*
 * Receives a single untyped List as the result of an operation.
 */
package com.evrovan.gamemall.dataprovider.callback;

import java.util.List;

public interface ListCallback {
    public void onResult(List list);
}
