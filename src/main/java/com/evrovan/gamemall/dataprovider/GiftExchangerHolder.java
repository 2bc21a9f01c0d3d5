/*
 * Holds the DataCenter singleton, created when this class is first loaded.
 */
package com.evrovan.gamemall.dataprovider;

class GiftExchangerHolder {

	static DataCenter instance = new DataCenter();

}
