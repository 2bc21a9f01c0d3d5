package com.evrovan.gamemall.dataprovider;

/**
 * Class initialization creates the DataService once, on first access.
 */
class ServiceHolder {

	/**
	 * The JVM initializes a class once and thread-safely, so DataService is built on the first
	 * read of instance without any locking.
	 */
	static DataService instance = new DataService();

}
