/*
 * Holds the BackgroundWorker singleton, built on first load of this class.
 */
package com.evrovan.gamemall.dataprovider;

class ServiceManagerHolder {
	
	static BackgroundWorker instance = new BackgroundWorker();

}
