/*
 * Holds the single DataLoader, created and started when this class is first loaded.
 */
package com.evrovan.gamemall.dataprovider.cache;

class PreLoadHolder {

    static DataLoader instance = new DataLoader();

}
