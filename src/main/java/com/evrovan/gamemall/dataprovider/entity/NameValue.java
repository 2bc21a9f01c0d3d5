/*
 * Public string name/value pair filled by its only constructor.
 */
package com.evrovan.gamemall.dataprovider.entity;

public class NameValue {
    public String name;
    public String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
