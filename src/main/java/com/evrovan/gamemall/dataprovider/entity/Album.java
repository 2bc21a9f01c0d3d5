package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable album whose games list meets the same Serializable limit as GameListPage.
 */
public class Album implements Serializable{
    public String title;
    public String subtitle;
    public String description;
    public List games;

    public List getGames() {
        return games;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGames(List games) {
        this.games = games;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
