/*
 * greenDAO session holding one DAO for each of eight entity types over a single database. The
 * constructor clones each DAO's configuration from the given map, gives each clone its own
 * identity scope of the requested type, builds the DAO with this session, and registers it under
 * its entity class. DAOs that join or attach related entities, such as CollectionLaLonDao, reach
 * the other DAOs through this session's getters. clear() empties the cached entities of all eight
 * scopes at once.
 */
package com.hf.FollowTheInternetFly.dao;

import android.database.sqlite.SQLiteDatabase;

import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.bean.FollowPlane;
import com.hf.FollowTheInternetFly.bean.FollowPlanePosition;
import com.hf.FollowTheInternetFly.bean.PlanePosition;
import com.hf.FollowTheInternetFly.bean.UserConfig;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO configuration; each carries the identity scope for this
     * session only.
     */
    private final DaoConfig planePositionDaoConfig;
    private final DaoConfig userConfigDaoConfig;
    private final DaoConfig followPlaneDaoConfig;
    private final DaoConfig followPlanePositionDaoConfig;
    private final DaoConfig collectionDataDaoConfig;
    private final DaoConfig collectionLaLonDaoConfig;
    private final DaoConfig drawDataDaoConfig;
    private final DaoConfig drawLalonDaoConfig;

    private final PlanePositionDao planePositionDao;
    private final UserConfigDao userConfigDao;
    private final FollowPlaneDao followPlaneDao;
    private final FollowPlanePositionDao followPlanePositionDao;
    private final CollectionDataDao collectionDataDao;
    private final CollectionLaLonDao collectionLaLonDao;
    private final DrawDataDao drawDataDao;
    private final DrawLalonDao drawLalonDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which uses it for the shared operations.
        super(db);

        // The map must hold an entry for each of the eight DAO classes; cloning keeps this
        // session's identity scope apart from the map's template and from other sessions.
        planePositionDaoConfig = daoConfigMap.get(PlanePositionDao.class).clone();
        // The scope type chooses whether loaded entities are cached and reused per key within this
        // session or not cached at all.
        planePositionDaoConfig.initIdentityScope(type);

        userConfigDaoConfig = daoConfigMap.get(UserConfigDao.class).clone();
        userConfigDaoConfig.initIdentityScope(type);

        followPlaneDaoConfig = daoConfigMap.get(FollowPlaneDao.class).clone();
        followPlaneDaoConfig.initIdentityScope(type);

        followPlanePositionDaoConfig = daoConfigMap.get(FollowPlanePositionDao.class).clone();
        followPlanePositionDaoConfig.initIdentityScope(type);

        collectionDataDaoConfig = daoConfigMap.get(CollectionDataDao.class).clone();
        collectionDataDaoConfig.initIdentityScope(type);

        collectionLaLonDaoConfig = daoConfigMap.get(CollectionLaLonDao.class).clone();
        collectionLaLonDaoConfig.initIdentityScope(type);

        drawDataDaoConfig = daoConfigMap.get(DrawDataDao.class).clone();
        drawDataDaoConfig.initIdentityScope(type);

        drawLalonDaoConfig = daoConfigMap.get(DrawLalonDao.class).clone();
        drawLalonDaoConfig.initIdentityScope(type);

        // Every configuration is initialized above before any DAO is built, because each DAO takes
        // its identity scope from its configuration; passing this session lets the DAOs attach
        // entities and run deep loads.
        planePositionDao = new PlanePositionDao(planePositionDaoConfig, this);
        userConfigDao = new UserConfigDao(userConfigDaoConfig, this);
        followPlaneDao = new FollowPlaneDao(followPlaneDaoConfig, this);
        followPlanePositionDao = new FollowPlanePositionDao(followPlanePositionDaoConfig, this);
        collectionDataDao = new CollectionDataDao(collectionDataDaoConfig, this);
        collectionLaLonDao = new CollectionLaLonDao(collectionLaLonDaoConfig, this);
        drawDataDao = new DrawDataDao(drawDataDaoConfig, this);
        drawLalonDao = new DrawLalonDao(drawLalonDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic calls that
        // take an entity find the right DAO.
        registerDao(PlanePosition.class, planePositionDao);
        registerDao(UserConfig.class, userConfigDao);
        registerDao(FollowPlane.class, followPlaneDao);
        registerDao(FollowPlanePosition.class, followPlanePositionDao);
        registerDao(CollectionData.class, collectionDataDao);
        registerDao(CollectionLaLon.class, collectionLaLonDao);
        registerDao(DrawData.class, drawDataDao);
        registerDao(DrawLalon.class, drawLalonDao);
    }
    
    /**
     * Drops cached entities from every scope, so later loads read fresh rows from the database;
     * objects already returned keep their current field values.
     */
    public void clear() {
        planePositionDaoConfig.getIdentityScope().clear();
        userConfigDaoConfig.getIdentityScope().clear();
        followPlaneDaoConfig.getIdentityScope().clear();
        followPlanePositionDaoConfig.getIdentityScope().clear();
        collectionDataDaoConfig.getIdentityScope().clear();
        collectionLaLonDaoConfig.getIdentityScope().clear();
        drawDataDaoConfig.getIdentityScope().clear();
        drawLalonDaoConfig.getIdentityScope().clear();
    }

    public PlanePositionDao getPlanePositionDao() {
        return planePositionDao;
    }

    public UserConfigDao getUserConfigDao() {
        return userConfigDao;
    }

    public FollowPlaneDao getFollowPlaneDao() {
        return followPlaneDao;
    }

    public FollowPlanePositionDao getFollowPlanePositionDao() {
        return followPlanePositionDao;
    }

    /**
     * Returns the same instance on every call; CollectionLaLonDao uses it to read the joined
     * CollectionData columns.
     */
    public CollectionDataDao getCollectionDataDao() {
        return collectionDataDao;
    }

    public CollectionLaLonDao getCollectionLaLonDao() {
        return collectionLaLonDao;
    }

    public DrawDataDao getDrawDataDao() {
        return drawDataDao;
    }

    public DrawLalonDao getDrawLalonDao() {
        return drawLalonDao;
    }

}
