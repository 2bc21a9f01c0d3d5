package com.evrovan.gamemall.dataprovider.entity;

import java.util.List;

/**
 * One feedback entry: its content and the replies to it, with no element type fixed.
 */
public class Section {

    public String content;

    public List replies;
}
