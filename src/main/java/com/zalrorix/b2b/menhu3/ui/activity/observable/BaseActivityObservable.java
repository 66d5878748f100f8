package com.zalrorix.b2b.menhu3.ui.activity.observable;

import android.database.Observable;

/**
 * Activity生命周期的被观察者基类，保存注册的ActivityObserver
 *
 */
public class BaseActivityObservable extends Observable<ActivityObserver> {
}
