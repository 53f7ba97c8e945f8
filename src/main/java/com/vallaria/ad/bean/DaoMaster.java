/*
 * Sets up the greenDAO database of the ad library. The master registers the one DAO class so that
 * every session built from it finds that DAO's config, and DevOpenHelper creates the DAO's table
 * when the database file is first created.
 */
package com.vallaria.ad.bean;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The greenDAO master of the ad library's schema (version 1). */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering puts this DAO's config into daoConfigMap, which DaoSession's constructor
        // reads; without it that lookup returns null and the session cannot be built.
        registerDaoClass(AdSourceConfigListBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope: within one session, loading the same key yields the same entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables on first open. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false: no IF NOT EXISTS guard, since onCreate runs only for a new database.
            AdSourceConfigListBeanDao.createTable(db, false);
        }
    }
}
