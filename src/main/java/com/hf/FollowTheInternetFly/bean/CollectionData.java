/*
 * Persistent record of a saved drawing collection: its owner, name, draw type, radius, display
 * type, timestamp, color and transparency, all held as strings apart from the id and timestamp.
 * Its points live in CollectionLaLon rows and are fetched lazily through the DaoSession attached
 * by __setDaoSession, then cached until reset. The delete, update and refresh calls act on the
 * database through the same session's DAO. Each of them, and the point lookup, needs that session
 * attached first.
 */
package com.hf.FollowTheInternetFly.bean;

import com.hf.FollowTheInternetFly.dao.CollectionDataDao;
import com.hf.FollowTheInternetFly.dao.CollectionLaLonDao;
import com.hf.FollowTheInternetFly.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class CollectionData{

    /**
     * Row key. It is also the value the point query filters on, so points are found only for the
     * id held here.
     */
    private Long collectionDataId;

    private String collectionUserName;

    private String collectionName;

    private String collectionDrawType;

    private String collectionRadius;

    private String collectionShowType;

    private Long collectionTimeStamp;

    private String collectionColor;

    private String collectionTrans;

    /**
     * Cached point list. Null means not loaded yet, which is how getCollectionLalons and
     * resetCollectionLalons signal a reload.
     */
    private List<CollectionLaLon> collectionLalons;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CollectionDataDao myDao;

    /**
     * Full constructor setting every stored column. The point list is left null and is loaded on
     * first access.
     */
    public CollectionData(Long collectionDataId, String collectionUserName,
            String collectionName, String collectionDrawType,
            String collectionRadius, String collectionShowType,
            Long collectionTimeStamp, String collectionColor,
            String collectionTrans) {
        this.collectionDataId = collectionDataId;
        this.collectionUserName = collectionUserName;
        this.collectionName = collectionName;
        this.collectionDrawType = collectionDrawType;
        this.collectionRadius = collectionRadius;
        this.collectionShowType = collectionShowType;
        this.collectionTimeStamp = collectionTimeStamp;
        this.collectionColor = collectionColor;
        this.collectionTrans = collectionTrans;
    }

    public CollectionData(Long collectionDataId) {
        this.collectionDataId = collectionDataId;
    }

    public CollectionData() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null and the active operations below
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getCollectionDataDao() : null;
    }

    public Long getCollectionDataId() {
        return collectionDataId;
    }

    public void setCollectionDataId(Long collectionDataId) {
        this.collectionDataId = collectionDataId;
    }

    public String getCollectionUserName() {
        return collectionUserName;
    }

    public void setCollectionUserName(String collectionUserName) {
        this.collectionUserName = collectionUserName;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public String getCollectionDrawType() {
        return collectionDrawType;
    }

    public void setCollectionDrawType(String collectionDrawType) {
        this.collectionDrawType = collectionDrawType;
    }

    public String getCollectionRadius() {
        return collectionRadius;
    }

    public void setCollectionRadius(String collectionRadius) {
        this.collectionRadius = collectionRadius;
    }

    public String getCollectionShowType() {
        return collectionShowType;
    }

    public void setCollectionShowType(String collectionShowType) {
        this.collectionShowType = collectionShowType;
    }

    public Long getCollectionTimeStamp() {
        return collectionTimeStamp;
    }

    public void setCollectionTimeStamp(Long collectionTimeStamp) {
        this.collectionTimeStamp = collectionTimeStamp;
    }

    public String getCollectionColor() {
        return collectionColor;
    }

    public void setCollectionColor(String collectionColor) {
        this.collectionColor = collectionColor;
    }

    public String getCollectionTrans() {
        return collectionTrans;
    }

    public void setCollectionTrans(String collectionTrans) {
        this.collectionTrans = collectionTrans;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<CollectionLaLon> getCollectionLalons() {
        if (collectionLalons == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CollectionLaLonDao targetDao = daoSession.getCollectionLaLonDao();
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is kept, because of the check inside the synchronized block.
            List<CollectionLaLon> collectionLalonsNew = targetDao._queryCollectionData_CollectionLalons(collectionDataId);
            synchronized (this) {
                if(collectionLalons == null) {
                    collectionLalons = collectionLalonsNew;
                }
            }
        }
        // Later calls return the same cached list without touching the database until
        // resetCollectionLalons is called, so points added to the database in between do not show
        // up here.
        return collectionLalons;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCollectionLalons() {
        // Synchronized on the same monitor as the store in getCollectionLalons. After it runs, the
        // next get queries by collectionDataId again.
        collectionLalons = null;
    }

    /**
    * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes this entity's row through the attached DAO, looked up by this entity's key.
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
    * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the stored column values into this object. The cached point list is left as it
        // is, so call resetCollectionLalons to reload it too.
        myDao.refresh(this);
    }
}
