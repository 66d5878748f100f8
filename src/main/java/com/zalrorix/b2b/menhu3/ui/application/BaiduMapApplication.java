/*
 * Application subclass that gets the BaiduMapUtil instance, passing the application object, as
 * soon as the app is created. On exit it calls destoryBaiduMap on that instance before handing
 * over to the superclass's exitApplication.
 */
package com.zalrorix.b2b.menhu3.ui.application;

import com.zalrorix.android.application.MyApplication;
import com.zalrorix.b2b.menhu3.service.util.BaiduMapUtil;

public class BaiduMapApplication extends MyApplication{

    @Override
    public void onCreate() {
        super.onCreate();
        BaiduMapUtil.getInstance(this);
    }
    
    @Override
    public void exitApplication() {
        BaiduMapUtil.getInstance(this).destoryBaiduMap();
        super.exitApplication();
    }
}
