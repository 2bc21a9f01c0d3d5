/*
 * Holds the one DownloadActionThread, which is built and started when this class is first
 * initialized.
 */
package com.evrovan.gamemall.activity.views;

class DownloadActionThreadHolder {
    static DownloadActionThread instance = new DownloadActionThread();
}
