/*
 * Builds one session's view of the eleven entity types. For every DAO, it takes the master's
 * DaoConfig, clones it, and gives the clone its own identity scope of the requested type. It then
 * constructs the DAO on that clone with this session and registers the DAO under its entity class.
 * Getters hand out those DAO instances, and clear empties every identity scope at once. Because
 * the configs are cloned, two sessions from the same DaoMaster keep separate caches, and the
 * master's map is never changed.
 */
package com.zennomex.baselibrary.greendao.gen;

import com.zennomex.baselibrary.greendao.bean.Contact;
import com.zennomex.baselibrary.greendao.bean.DBCache;
import com.zennomex.baselibrary.greendao.bean.Employee;
import com.zennomex.baselibrary.greendao.bean.OftenContact;
import com.zennomex.baselibrary.greendao.bean.TAdsForbidden;
import com.zennomex.baselibrary.greendao.bean.TAdsInfo;
import com.zennomex.baselibrary.greendao.bean.TApplication;
import com.zennomex.baselibrary.greendao.bean.TConversationInfo;
import com.zennomex.baselibrary.greendao.bean.TDownloadFile;
import com.zennomex.baselibrary.greendao.bean.TMessage;
import com.zennomex.baselibrary.greendao.bean.TMessageGroup;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session: 管理所有可用实体类,数据库操作方法
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are session-private copies of the master's configs. Each holds this session's identity
     * scope, which clear() resets.
     */
    private final DaoConfig dBCacheDaoConfig;
    private final DaoConfig tConversationInfoDaoConfig;
    private final DaoConfig tMessageDaoConfig;
    private final DaoConfig tApplicationDaoConfig;
    private final DaoConfig tMessageGroupDaoConfig;
    private final DaoConfig tAdsForbiddenDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig tDownloadFileDaoConfig;
    private final DaoConfig oftenContactDaoConfig;
    private final DaoConfig tAdsInfoDaoConfig;
    private final DaoConfig employeeDaoConfig;

    /**
     * There is one DAO per entity, built once in the constructor and returned to every caller of
     * the matching getter.
     */
    private final DBCacheDao dBCacheDao;
    private final TConversationInfoDao tConversationInfoDao;
    private final TMessageDao tMessageDao;
    private final TApplicationDao tApplicationDao;
    private final TMessageGroupDao tMessageGroupDao;
    private final TAdsForbiddenDao tAdsForbiddenDao;
    private final ContactDao contactDao;
    private final TDownloadFileDao tDownloadFileDao;
    private final OftenContactDao oftenContactDao;
    private final TAdsInfoDao tAdsInfoDao;
    private final EmployeeDao employeeDao;

    /**
     * daoConfigMap must contain all eleven DAO classes; the DaoMaster constructor registers all of
     * them. If a key is missing, get returns null and the clone call throws, so the session cannot
     * be built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned first and initialised second, so the identity scope is set on this
        // session's copy and not on the config shared through the master's map.
        dBCacheDaoConfig = daoConfigMap.get(DBCacheDao.class).clone();
        dBCacheDaoConfig.initIdentityScope(type);
        tConversationInfoDaoConfig = daoConfigMap.get(TConversationInfoDao.class).clone();
        tConversationInfoDaoConfig.initIdentityScope(type);
        tMessageDaoConfig = daoConfigMap.get(TMessageDao.class).clone();
        tMessageDaoConfig.initIdentityScope(type);
        tApplicationDaoConfig = daoConfigMap.get(TApplicationDao.class).clone();
        tApplicationDaoConfig.initIdentityScope(type);
        tMessageGroupDaoConfig = daoConfigMap.get(TMessageGroupDao.class).clone();
        tMessageGroupDaoConfig.initIdentityScope(type);
        tAdsForbiddenDaoConfig = daoConfigMap.get(TAdsForbiddenDao.class).clone();
        tAdsForbiddenDaoConfig.initIdentityScope(type);
        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);
        tDownloadFileDaoConfig = daoConfigMap.get(TDownloadFileDao.class).clone();
        tDownloadFileDaoConfig.initIdentityScope(type);
        oftenContactDaoConfig = daoConfigMap.get(OftenContactDao.class).clone();
        oftenContactDaoConfig.initIdentityScope(type);
        tAdsInfoDaoConfig = daoConfigMap.get(TAdsInfoDao.class).clone();
        tAdsInfoDaoConfig.initIdentityScope(type);
        employeeDaoConfig = daoConfigMap.get(EmployeeDao.class).clone();
        employeeDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config is ready, and each one receives this session as
        // its owner.
        dBCacheDao = new DBCacheDao(dBCacheDaoConfig, this);
        tConversationInfoDao = new TConversationInfoDao(tConversationInfoDaoConfig, this);
        tMessageDao = new TMessageDao(tMessageDaoConfig, this);
        tApplicationDao = new TApplicationDao(tApplicationDaoConfig, this);
        tMessageGroupDao = new TMessageGroupDao(tMessageGroupDaoConfig, this);
        tAdsForbiddenDao = new TAdsForbiddenDao(tAdsForbiddenDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        tDownloadFileDao = new TDownloadFileDao(tDownloadFileDaoConfig, this);
        oftenContactDao = new OftenContactDao(oftenContactDaoConfig, this);
        tAdsInfoDao = new TAdsInfoDao(tAdsInfoDaoConfig, this);
        employeeDao = new EmployeeDao(employeeDaoConfig, this);

        // Registering each DAO under its entity class lets the base session's generic insert,
        // update, delete and load methods find the right DAO from an entity object or class.
        registerDao(DBCache.class, dBCacheDao);
        registerDao(TConversationInfo.class, tConversationInfoDao);
        registerDao(TMessage.class, tMessageDao);
        registerDao(TApplication.class, tApplicationDao);
        registerDao(TMessageGroup.class, tMessageGroupDao);
        registerDao(TAdsForbidden.class, tAdsForbiddenDao);
        registerDao(Contact.class, contactDao);
        registerDao(TDownloadFile.class, tDownloadFileDao);
        registerDao(OftenContact.class, oftenContactDao);
        registerDao(TAdsInfo.class, tAdsInfoDao);
        registerDao(Employee.class, employeeDao);
    }

    /**
     * Empties all eleven identity caches, so later queries build fresh objects from the database
     * rows instead of returning cached ones. The DAOs themselves stay usable.
     */
    public void clear() {
        dBCacheDaoConfig.clearIdentityScope();
        tConversationInfoDaoConfig.clearIdentityScope();
        tMessageDaoConfig.clearIdentityScope();
        tApplicationDaoConfig.clearIdentityScope();
        tMessageGroupDaoConfig.clearIdentityScope();
        tAdsForbiddenDaoConfig.clearIdentityScope();
        contactDaoConfig.clearIdentityScope();
        tDownloadFileDaoConfig.clearIdentityScope();
        oftenContactDaoConfig.clearIdentityScope();
        tAdsInfoDaoConfig.clearIdentityScope();
        employeeDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same instance on every call; no DAO is created here.
     */
    public DBCacheDao getDBCacheDao() {
        return dBCacheDao;
    }

    public TConversationInfoDao getTConversationInfoDao() {
        return tConversationInfoDao;
    }

    public TMessageDao getTMessageDao() {
        return tMessageDao;
    }

    public TApplicationDao getTApplicationDao() {
        return tApplicationDao;
    }

    public TMessageGroupDao getTMessageGroupDao() {
        return tMessageGroupDao;
    }

    public TAdsForbiddenDao getTAdsForbiddenDao() {
        return tAdsForbiddenDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public TDownloadFileDao getTDownloadFileDao() {
        return tDownloadFileDao;
    }

    public OftenContactDao getOftenContactDao() {
        return oftenContactDao;
    }

    public TAdsInfoDao getTAdsInfoDao() {
        return tAdsInfoDao;
    }

    public EmployeeDao getEmployeeDao() {
        return employeeDao;
    }

}
