package com.evrovan.gamemall.dataprovider.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable page of news or guide entries; serializing needs every element to be Serializable.
 */
public class GameListPage implements Serializable{
    private List news;
    private Integer total;

    public List getNews() {
        return news;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setNews(List news) {
        this.news = news;
    }

    public Integer getTotal() {
        return total;
    }
}
