/*
 * Forwards activity lifecycle callbacks to each registered observer, holding the lock on
 * mObservers for the whole loop so each observer sees the call in list order.
 */
package com.zalrorix.b2b.menhu3.ui.activity.observable;

import android.os.Bundle;

public class ActivityObservable extends BaseActivityObservable{
	

	public void onCreate(Bundle savedInstanceState){
		synchronized (mObservers) {  
           for (final ActivityObserver observer : mObservers) {  
               observer.onCreate(savedInstanceState);  
           }  
		}
	}
	

	/**
	 * Observers receive this as onSaveInstance and may each add entries to the same outState
	 * bundle.
	 */
	public void onSaveInstanceState(Bundle outState) {
		synchronized (mObservers) {  
           for (final ActivityObserver observer : mObservers) {  
               observer.onSaveInstance(outState);  
           }  
		}
	}

}
