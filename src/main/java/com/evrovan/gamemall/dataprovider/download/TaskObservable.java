/*
 * Publishes a game list to observers; setChanged comes first because otherwise Observable sends
 * nothing.
 */
package com.evrovan.gamemall.dataprovider.download;

import java.util.List;
import java.util.Observable;

public class TaskObservable extends Observable {

	public void notifyTasks(List games)
	{
		setChanged();
		notifyObservers(games);
	}
}
