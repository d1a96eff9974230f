/*
 * Hands out one shared service object per table, each wrapping that table's DAO. Every public
 * getter checks its static field and, only when it is null, builds the service around a DAO taken
 * from the session that DbHelper.getDaoSession() returns at that moment. Later calls return the
 * same object. Only the service getters call the private DAO getters, so the first request for
 * each service depends on DbHelper supplying a usable session.
 */
package com.hf.FollowTheInternetFly.db;

import com.hf.FollowTheInternetFly.dao.CollectionDataDao;
import com.hf.FollowTheInternetFly.dao.CollectionLaLonDao;
import com.hf.FollowTheInternetFly.dao.DaoSession;
import com.hf.FollowTheInternetFly.dao.DrawDataDao;
import com.hf.FollowTheInternetFly.dao.DrawLalonDao;
import com.hf.FollowTheInternetFly.dao.FollowPlaneDao;
import com.hf.FollowTheInternetFly.dao.FollowPlanePositionDao;
import com.hf.FollowTheInternetFly.dao.PlanePositionDao;
import com.hf.FollowTheInternetFly.dao.UserConfigDao;
import com.hf.FollowTheInternetFly.db.service.CollectionDataService;
import com.hf.FollowTheInternetFly.db.service.CollectionLalonService;
import com.hf.FollowTheInternetFly.db.service.DrawDataService;
import com.hf.FollowTheInternetFly.db.service.DrawLaLonService;
import com.hf.FollowTheInternetFly.db.service.FollowPlanePositionService;
import com.hf.FollowTheInternetFly.db.service.FollowPlaneService;
import com.hf.FollowTheInternetFly.db.service.PlanePositionService;
import com.hf.FollowTheInternetFly.db.service.UserConfigService;

public class DbUtil {

    /**
     * 获取FollowPlane的数据表操作的 dao
     */
    private static FollowPlaneDao getFollowPlaneDao() {
        // Fetches the session again on every call instead of caching it. The other DAO getters
        // follow the same pattern.
        DaoSession session = DbHelper.getDaoSession();
        return session.getFollowPlaneDao();
    }

    /**
     * 获取 配置表的dao
     */
    private static UserConfigDao getUserConfigDao() {
        DaoSession session = DbHelper.getDaoSession();
        return session.getUserConfigDao();
    }

    /**
     * 获取 planeposition数据表的dao
     */
    private static PlanePositionDao getPlanePositionDao() {
        DaoSession session = DbHelper.getDaoSession();
        return session.getPlanePositionDao();
    }

    /**
     * 获取 FollowPlanePositon 测数据的表
     */
    private static FollowPlanePositionDao getFollowPlanePositionDao() {
        DaoSession session = DbHelper.getDaoSession();
        return session.getFollowPlanePositionDao();
    }


    /**
     * 获取 collection 数据表
     */
    private static CollectionDataDao getCollectionDataDao() {
        DaoSession session = DbHelper.getDaoSession();

        return session.getCollectionDataDao();
    }

    /**
     * 获取 collection lon lat数据
     */
    private static CollectionLaLonDao getCollectionLaLonDao() {
        DaoSession session = DbHelper.getDaoSession();

        return session.getCollectionLaLonDao();
    }

    /**
     * Like the getters above, the DAO comes from whatever session DbHelper returns at call time.
     */
    private static DrawDataDao getDrawDataDao() {
        DaoSession session = DbHelper.getDaoSession();
        return session.getDrawDataDao();
    }



    private static DrawLalonDao getDrawLalonDao() {
        DaoSession session = DbHelper.getDaoSession();
        return session.getDrawLalonDao();
    }


    /**
     * Service 的初始化
     **/
    private static FollowPlaneService followPlaneService;

    /**
     * The DAO is fetched only on the first call. The service then keeps that DAO for as long as
     * the static field holds it, and nothing in this class resets the field. If DbHelper later
     * returns a different session, this service still uses the first one.
     */
    public static FollowPlaneService getFollowPlaneService() {
        if (followPlaneService == null) {
            followPlaneService = new FollowPlaneService(getFollowPlaneDao());
        }
        return followPlaneService;
    }

    /**
     * Each getter below repeats the null-check pattern of getFollowPlaneService, so the notes
     * there apply to all of them.
     */
    private static UserConfigService userConfigService;

    public static UserConfigService getUserConfigService() {
        if (userConfigService == null) {
            userConfigService = new UserConfigService(getUserConfigDao());
        }
        return userConfigService;
    }

    private static PlanePositionService planePositionService;

    public static PlanePositionService getPlanePositionService() {
        if (planePositionService == null) {
            planePositionService = new PlanePositionService(getPlanePositionDao());
        }
        return planePositionService;
    }

    private static FollowPlanePositionService followPlanePositionService;

    public static FollowPlanePositionService getFollowPlanePositionService() {
        if (followPlanePositionService == null) {
            followPlanePositionService = new FollowPlanePositionService(getFollowPlanePositionDao());
        }

        return followPlanePositionService;
    }

    private static CollectionDataService collectionDataService;

    public static CollectionDataService getCollectionDataService() {
        if (collectionDataService == null) {
            collectionDataService = new CollectionDataService(getCollectionDataDao());
        }

        return collectionDataService;
    }

    private static CollectionLalonService collectionLalonService;

    public static CollectionLalonService getCollectionLalonService() {

        if (collectionLalonService == null) {
            collectionLalonService = new CollectionLalonService(getCollectionLaLonDao());
        }

        return collectionLalonService;
    }

    private static DrawDataService drawDataService;

    /**
     * After the first call, every call returns the same instance, so callers may keep the
     * reference instead of asking again.
     */
    public static DrawDataService getDrawDataService(){

        if(drawDataService == null){
            drawDataService = new DrawDataService(getDrawDataDao());
        }
        return drawDataService;
    }

    private static DrawLaLonService drawLaLonService;

    public static DrawLaLonService getDrawLaLonService(){
        if(drawLaLonService == null){
            drawLaLonService = new DrawLaLonService(getDrawLalonDao());
        }

        return drawLaLonService;
    }


}
