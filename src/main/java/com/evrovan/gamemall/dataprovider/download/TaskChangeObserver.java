/*
 * On each content change, reloads every game from the download data and publishes the list through
 * the owner's TaskObservable.
 */
package com.evrovan.gamemall.dataprovider.download;

import android.database.ContentObserver;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

class TaskChangeObserver extends ContentObserver
{
    final DownloadManagerImpl owner;

    private Lock lock = new ReentrantLock();

    public TaskChangeObserver(DownloadManagerImpl owner)
    {
        // With a null Handler, onChange is called on whichever thread delivers the notification.
        super(null);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        // The lock serializes reloads that arrive on different threads.
        lock.lock();
        List games = DownloadHelpers.loadAllGames(owner.context);
        owner.taskObservable.notifyTasks(games);
        lock.unlock();
    }
}
