package com.evrovan.gamemall.dataprovider.download;

/**
 * Maps the status codes of the downloads table to the ones DownloadHelpers works with:
 * 190 pending, 192 running, 193 paused, 200 success, -1 client error, -2 server error.
 */
public class DownloadStatus {

    /**
     * 191 (queued) and 194-196 (waiting to retry, for a network, for wifi) count as paused;
     * 4xx codes give -1, codes from 500 up give -2; every other code is passed through.
     */
    public static int statusFromDownloads(int status) {
        // Examples: 195 gives 193, 404 gives -1, 503 gives -2.
        if (status == 191 || (status >= 194 && status <= 196)) {
            return 193;
        }
        // The 492, 494 and 495 written by DownloadTask fall here and give -1.
        if (status >= 400 && status < 500) {
            return -1;
        }
        if (status >= 500) {
            return -2;
        }
        return status;
    }
}
