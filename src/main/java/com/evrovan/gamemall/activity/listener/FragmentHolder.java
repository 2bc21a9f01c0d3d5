package com.evrovan.gamemall.activity.listener;

/**
 * Marker type that StateUpdateTask casts view tags to when it looks up a game.
 */
public interface FragmentHolder {
}
