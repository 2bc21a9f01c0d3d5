/*
 * One page of results: a raw items list plus a boxed total that is null until set, so check it
 * before unboxing.
 */
package com.evrovan.gamemall.dataprovider.entity;

import java.util.List;

public class ListPage {

    private Integer total;
    private List items;

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }

}
