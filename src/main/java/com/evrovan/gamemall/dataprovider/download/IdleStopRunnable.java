package com.evrovan.gamemall.dataprovider.download;

/**
 * Stops the download service once no download runs any more; posted to the main thread when a
 * DownloadTask ends.
 */
class IdleStopRunnable implements Runnable {
    final DownloadService service;

    IdleStopRunnable(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Re-checked here because a task may have started after this was posted.
        if (DownloadService.activeIds.isEmpty()) {
            service.stopSelfResult(service.lastStartId);
        }
    }
}
