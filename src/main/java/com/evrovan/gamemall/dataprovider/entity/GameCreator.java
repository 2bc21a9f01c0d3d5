/*
 * Package-private Parcelable.Creator for Game whose raw interface methods delegate to typed
 * helpers that build a Game from a Parcel or allocate a Game array.
 */
package com.evrovan.gamemall.dataprovider.entity;

import android.os.Parcel;
import android.os.Parcelable;

class GameCreator implements Parcelable.Creator {
    public Game fromParcel(Parcel in) {
        return new Game(in);
    }

    public Game[] newGameArray(int size) {
        return new Game[size];
    }

    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    public Object[] newArray(int size) {
        return newGameArray(size);
    }
}
