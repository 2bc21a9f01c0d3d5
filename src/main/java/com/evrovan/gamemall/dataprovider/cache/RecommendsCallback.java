/*
 * Receives the recommend request result, which is the last step of the DataLoader preload. The
 * result is a list of game lists; from each list it keeps only the first game that is not among
 * the installed games, and then posts the complete notification. On failure it posts the error
 * notification and logs the message.
 */
package com.evrovan.gamemall.dataprovider.cache;

import android.util.Log;

import com.evrovan.gamemall.common.AppLog;
import com.evrovan.gamemall.dataprovider.entity.Game;
import com.evrovan.gamemall.dataprovider.request.RequestCallback;

import java.util.ArrayList;
import java.util.List;

class RecommendsCallback implements RequestCallback {
    final DataLoader owner;

    RecommendsCallback(DataLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int resultCode, String message, Object result) {
        List<List<Game>> subrecomends = (List<List<Game>>) result;
        // A new list is stored on each success, so games from an earlier result are not kept.
        owner.recommends = new ArrayList<Game>();
        // filter
        for (List<Game> recommendGames : subrecomends) {
            // Null sublists are skipped and add nothing.
            if (recommendGames != null) {
                for (int i = 0; i < recommendGames.size(); i++) {
                    // Depends on loadLocalApps having filled installedGames first; matching uses
                    // Game.equals and the list's contains.
                    if (!DataLoader.installedGames.contains(recommendGames.get(i))) {
                        owner.recommends.add(recommendGames.get(i));
                        // At most one game per sublist: for [A, B, C] with A installed, only B is
                        // kept; if all three are installed, nothing from that sublist is kept.
                        break;
                    } else {
                        Log.i("PreLoadCache", "local app contains "+recommendGames.get(i).getPackageName());
                    }
                }
            }
        }
        Log.i("PreLoadCache", "recommend complete");
        // Signals completion even if every sublist was filtered out and recommends is empty.
        owner.notifyComplete();
    }

    @Override
    public void onFailure(int resultCode, String message, Object result) {
        this.owner.notifyError();
        AppLog.error("PreLoadCache", "recommend error " + message);
    }
}
