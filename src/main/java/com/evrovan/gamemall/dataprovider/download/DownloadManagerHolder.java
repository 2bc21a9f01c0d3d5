/*
 * Holds the single DownloadManagerImpl, created when this class is first loaded.
 */
package com.evrovan.gamemall.dataprovider.download;

class DownloadManagerHolder
{
    static DownloadManager INSTANCE = new DownloadManagerImpl();
}
