package com.evrovan.gamemall.activity.listener;

/**
 * Marker type for what a SimpleDownloadBox's tag holds: the banner or game row that shows the
 * box. The box and StateUpdateTask cast the tag to it when they look up the game.
 */
public interface DownloadBoxOwner {
}
