/*
 * Closes the game list activity when its back button is clicked.
 */
package com.evrovan.gamemall.activitys;

import android.view.View;

class GameListBackListener implements View.OnClickListener {
    final GameListActivity listActivity;

    GameListBackListener(GameListActivity listActivity) {
        this.listActivity = listActivity;
    }

    @Override
    public void onClick(View v) {
        listActivity.finish();
    }
}
