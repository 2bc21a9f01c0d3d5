/*
 * Runnable posted by DataLoader.fetch when all data is already loaded; it calls onComplete on the
 * listener given to it, not the loader's current field.
 */
package com.evrovan.gamemall.dataprovider.cache;

class ListenerNotifier implements Runnable {
    private final RecommendDataListener listener;
    final DataLoader owner;

    ListenerNotifier(DataLoader owner, RecommendDataListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onComplete();
        }
    }
}
