/*
 * Serializable holder for an album's id, name, icon and a raw game list; public fields and setters
 * reach the same state.
 */
package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;
import java.util.List;

public class Album implements Serializable{
    public String id;
    public String name;
    public String icon;
    /**
     * Raw List with no element type, so every read needs a cast and nothing checks what goes in.
     */
    public List games;

    public List getGames() {
        return games;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGames(List games) {
        this.games = games;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
