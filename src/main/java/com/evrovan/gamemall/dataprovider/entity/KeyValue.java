/*
 * Mutable string key/value pair; the fields are package-private, so code in the same package can
 * bypass the accessors.
 */
package com.evrovan.gamemall.dataprovider.entity;

public class KeyValue {
    String key;
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
