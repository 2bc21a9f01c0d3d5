package com.evrovan.gamemall.dataprovider.entity;

import java.util.List;

/**
 * A titled group of list items with no element type fixed.
 */
public class Section {

    public String title;

    public List items;
}
