package com.vallaria.ad.utils;

import android.app.Application;

import com.vallaria.ad.bean.DaoMaster;
import com.vallaria.ad.bean.DaoSession;
import com.vallaria.ad.confusion.AdSdkInfo;

/** Holds the greenDAO session on the ad library's database ("yoyo_ad.db"). */
public class GreenDaoManager {
    private static final GreenDaoManager INSTANCE = new GreenDaoManager();
    private Application mApplication;
    private DaoSession mDaoSession;

    public static GreenDaoManager getInstance() {
        return INSTANCE;
    }

    /** The session, opened with the application that AdSdkInfo was started with; null before that. */
    public synchronized DaoSession getDaoSession() {
        Application app = AdSdkInfo.sApplication;
        if (app != null && app != mApplication) {
            mApplication = app;
            mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(app, "yoyo_ad.db").getWritableDb()).newSession();
        }
        return mDaoSession;
    }
}
