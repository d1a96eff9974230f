/*
 * Persistent point of a drawn shape, with longitude and latitude as strings and the id of its
 * DrawData owner. The owner is loaded lazily through the attached DaoSession and cached along with
 * the key it was loaded for, so changing drawDataId makes the next access load again.
 */
package com.hf.FollowTheInternetFly.bean;

import com.hf.FollowTheInternetFly.dao.DaoSession;
import com.hf.FollowTheInternetFly.dao.DrawDataDao;
import com.hf.FollowTheInternetFly.dao.DrawLalonDao;

import de.greenrobot.dao.DaoException;

public class DrawLalon {

    private Long drawLalonId;

    private String drawLongitude;

    private String drawLatitude;

    /**
     * Foreign key to DrawData. Calling setDrawDataId alone leaves the old drawData cached but
     * mismatched, which getDrawData detects through drawData__resolvedKey.
     */
    private Long drawDataId;

    private DrawData drawData;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient DrawLalonDao myDao;

    /**
     * Key of the owner currently held in drawData. It is null until the first load or setDrawData.
     */
    private Long drawData__resolvedKey;

    public DrawLalon(Long drawLalonId, String drawLongitude, String drawLatitude,
            Long drawDataId) {
        this.drawLalonId = drawLalonId;
        this.drawLongitude = drawLongitude;
        this.drawLatitude = drawLatitude;
        this.drawDataId = drawDataId;
    }

    public DrawLalon(Long drawLalonId) {
        this.drawLalonId = drawLalonId;
    }

    public DrawLalon() {
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is null too, and delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getDrawLalonDao() : null;
    }

    public Long getDrawLalonId() {
        return this.drawLalonId;
    }

    public void setDrawLalonId(Long drawLalonId) {
        this.drawLalonId = drawLalonId;
    }

    public String getDrawLongitude() {
        return this.drawLongitude;
    }

    public void setDrawLongitude(String drawLongitude) {
        this.drawLongitude = drawLongitude;
    }

    public String getDrawLatitude() {
        return this.drawLatitude;
    }

    public void setDrawLatitude(String drawLatitude) {
        this.drawLatitude = drawLatitude;
    }

    public Long getDrawDataId() {
        return this.drawDataId;
    }

    public void setDrawDataId(Long drawDataId) {
        this.drawDataId = drawDataId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public DrawData getDrawData() {
        Long __key = this.drawDataId;
        // Example: owner 3 is cached with resolved key 3. After setDrawDataId(4) the keys differ
        // and owner 4 is loaded. A null drawDataId keeps the resolved key null, so each call
        // queries again.
        if (drawData__resolvedKey == null
                || !drawData__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DrawDataDao targetDao = daoSession.getDrawDataDao();
            DrawData drawDataNew = targetDao.load(__key);
            // Object and key are stored together under the lock, replacing whatever another thread
            // may have stored meanwhile.
            synchronized (this) {
                drawData = drawDataNew;
                drawData__resolvedKey = __key;
            }
        }
        return drawData;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setDrawData(DrawData drawData) {
        synchronized (this) {
            this.drawData = drawData;
            // Takes the key from the given owner and marks it resolved, so getDrawData returns
            // this object without a query. Passing null clears both key and owner.
            drawDataId = drawData == null ? null : drawData.getDrawDataId();
            drawData__resolvedKey = drawDataId;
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
        // Deletes this point's row only. An owner's cached drawLalons list still holds this object
        // until it is reset.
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
