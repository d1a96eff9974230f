/*
 * Persistent point of a collection, holding longitude and latitude as strings and the id of its
 * owning CollectionData row. The owner is loaded lazily through the attached DaoSession and cached
 * together with the key it was loaded for, so a changed collectionDataId triggers a fresh load on
 * the next access.
 */
package com.hf.FollowTheInternetFly.bean;

import com.hf.FollowTheInternetFly.dao.CollectionDataDao;
import com.hf.FollowTheInternetFly.dao.CollectionLaLonDao;
import com.hf.FollowTheInternetFly.dao.DaoSession;

import de.greenrobot.dao.DaoException;

public class CollectionLaLon{

    private Long collectionLaLonId;

    private String collectionLongitude;

    private String collectionLatitude;

    /**
     * Foreign key to CollectionData. Changing it through setCollectionDataId does not clear
     * collectionData, but it makes getCollectionData reload.
     */
    private Long collectionDataId;

    private CollectionData collectionData;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CollectionLaLonDao myDao;

    /**
     * Key for which collectionData was last loaded or set. Comparing it with collectionDataId
     * tells getCollectionData whether the cached owner still matches.
     */
    private Long collectionData__resolvedKey;

    public CollectionLaLon(Long collectionLaLonId, String collectionLongitude,
            String collectionLatitude, Long collectionDataId) {
        this.collectionLaLonId = collectionLaLonId;
        this.collectionLongitude = collectionLongitude;
        this.collectionLatitude = collectionLatitude;
        this.collectionDataId = collectionDataId;
    }

    public CollectionLaLon(Long collectionLaLonId) {
        this.collectionLaLonId = collectionLaLonId;
    }

    public CollectionLaLon() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getCollectionLaLonDao() : null;
    }

    public Long getCollectionLaLonId() {
        return collectionLaLonId;
    }

    public void setCollectionLaLonId(Long collectionLaLonId) {
        this.collectionLaLonId = collectionLaLonId;
    }

    public String getCollectionLongitude() {
        return collectionLongitude;
    }

    public void setCollectionLongitude(String collectionLongitude) {
        this.collectionLongitude = collectionLongitude;
    }

    public String getCollectionLatitude() {
        return collectionLatitude;
    }

    public void setCollectionLatitude(String collectionLatitude) {
        this.collectionLatitude = collectionLatitude;
    }

    public Long getCollectionDataId() {
        return collectionDataId;
    }

    public void setCollectionDataId(Long collectionDataId) {
        this.collectionDataId = collectionDataId;
    }

    /** To-one relationship, resolved on first access. */
    public CollectionData getCollectionData() {
        Long __key = this.collectionDataId;
        // Example: after owner 5 is loaded, setCollectionDataId(7) makes the keys differ, so the
        // next call loads 7. With a null key the resolved key stays null, so every call goes back
        // to the DAO.
        if (collectionData__resolvedKey == null
                || !collectionData__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CollectionDataDao targetDao = daoSession.getCollectionDataDao();
            CollectionData collectionDataNew = targetDao.load(__key);
            // Key and loaded object are written together inside the lock, replacing any earlier
            // value even if another thread stored one in between.
            synchronized (this) {
                collectionData = collectionDataNew;
            	collectionData__resolvedKey = __key;
            }
        }
        return collectionData;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setCollectionData(CollectionData collectionData) {
        synchronized (this) {
            this.collectionData = collectionData;
            // The foreign key is copied from the given owner and marked resolved, so the next
            // getCollectionData returns this object without a query. Passing null clears the key.
            collectionDataId = collectionData == null ? null : collectionData.getCollectionDataId();
            collectionData__resolvedKey = collectionDataId;
        }
    }

    /**
    * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Deletes only this point's row. An owner's cached point list, if already loaded, still
        // holds this object until it is reset.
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
        myDao.refresh(this);
    }
}
