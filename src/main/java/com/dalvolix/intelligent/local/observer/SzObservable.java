/*
 * Observable that ignores null when removing an observer, and whose notifyObs marks itself changed
 * first so every call reaches all observers.
 */
package com.dalvolix.intelligent.local.observer;

import java.util.Observable;
import java.util.Observer;

public class SzObservable extends Observable {
	/**
	 * 忽略空的监听者
	 */
	@Override
	public synchronized void deleteObserver(Observer observer) {
		if (null != observer) {
			super.deleteObserver(observer);
		}
	}


    /**
     * 标记已改变并通知所有观察者
     * @param obj
     */
    public void notifyObs(Object obj) {
        setChanged();
        notifyObservers(obj); //将数据传递给观察者
    }

}
