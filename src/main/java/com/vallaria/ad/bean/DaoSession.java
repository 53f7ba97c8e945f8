/*
 * Holds the DAOs of one greenDAO session. The constructor builds AdSourceConfigListBeanDao from
 * its own copy of the master's config, sets that copy's identity scope to the requested type, and
 * registers the DAO under its entity class so the session's generic methods can find it.
 */
package com.vallaria.ad.bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The greenDAO session: the DAOs of the ad library's entities. */
public class DaoSession extends AbstractDaoSession {

    private final AdSourceConfigListBeanDao adSourceConfigListBeanDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so this session's identity scope stays off the master's shared config and out of
        // other sessions.
        DaoConfig config = daoConfigMap.get(AdSourceConfigListBeanDao.class).clone();
        config.initIdentityScope(type);
        adSourceConfigListBeanDao = new AdSourceConfigListBeanDao(config, this);
        registerDao(AdSourceConfigListBean.class, adSourceConfigListBeanDao);
    }

    public AdSourceConfigListBeanDao getAdSourceConfigListBeanDao() {
        return adSourceConfigListBeanDao;
    }
}
