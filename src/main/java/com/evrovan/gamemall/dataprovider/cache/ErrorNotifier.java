/*
 * Runnable posted by DataLoader.notifyError that calls onError on the loader's current listener,
 * if one is set.
 */
package com.evrovan.gamemall.dataprovider.cache;

class ErrorNotifier implements Runnable {
    final DataLoader owner;

    ErrorNotifier(DataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.listener != null) {
            owner.listener.onError();
        }
    }
}
