package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of games; serializing needs every element to be Serializable, and Game is not.
 */
public class GameListPage implements Serializable{
    private List games;
    private Integer total;

    public List getGames() {
        return games;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setGames(List games) {
        this.games = games;
    }

    public Integer getTotal() {
        return total;
    }
}
