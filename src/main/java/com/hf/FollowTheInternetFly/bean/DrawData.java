/*
 * Persistent record of a drawn shape: owner, name, type, radius, ring count, favorite state,
 * timestamp, color and transparency, mostly stored as strings. Its DrawLalon points are fetched
 * lazily through the DaoSession attached by __setDaoSession and cached until resetDrawLalons. The
 * delete, update and refresh calls go through that session's DAO, so all of them need the session
 * attached first. It also carries a delete flag that no constructor sets.
 */
package com.hf.FollowTheInternetFly.bean;

import com.hf.FollowTheInternetFly.dao.DaoSession;
import com.hf.FollowTheInternetFly.dao.DrawDataDao;
import com.hf.FollowTheInternetFly.dao.DrawLalonDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class DrawData {
    /**
     * No constructor assigns this, so it starts false. It is unrelated to the delete() method,
     * which removes the database row.
     */
    private boolean delete;

    /**
     * Row key, and the value the point query filters on.
     */
    private Long drawDataId;

    private String drawDataUserName;

    private String drawName;

    private String drawType;

    private String drawRadius;

    /** 圈数 */
    private String drawCircleNumber;

    /** 状态 是否收藏 */
    private Boolean drawDataCollectionState;

    private Long drawTimeStamp;

    private String drawColor;

    private String drawTrans;

    /**
     * Cached point list. Null means not yet loaded and makes the next getDrawLalons query the
     * database.
     */
    private List<DrawLalon> drawLalons;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DrawDataDao myDao;

    public DrawData(Long drawDataId, String drawDataUserName, String drawName,
                    String drawType, String drawRadius, String drawCircleNumber,
                    Boolean drawDataCollectionState, Long drawTimeStamp, String drawColor,
                    String drawTrans) {
        this.drawDataId = drawDataId;
        this.drawDataUserName = drawDataUserName;
        this.drawName = drawName;
        this.drawType = drawType;
        this.drawRadius = drawRadius;
        this.drawCircleNumber = drawCircleNumber;
        this.drawDataCollectionState = drawDataCollectionState;
        this.drawTimeStamp = drawTimeStamp;
        this.drawColor = drawColor;
        this.drawTrans = drawTrans;
    }

    public DrawData(Long drawDataId) {
        this.drawDataId = drawDataId;
    }

    public DrawData() {
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity, after which the active operations below throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getDrawDataDao() : null;
    }


    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }

    public Long getDrawDataId() {
        return this.drawDataId;
    }

    public void setDrawDataId(Long drawDataId) {
        this.drawDataId = drawDataId;
    }

    public String getDrawDataUserName() {
        return this.drawDataUserName;
    }

    public void setDrawDataUserName(String drawDataUserName) {
        this.drawDataUserName = drawDataUserName;
    }

    public String getDrawName() {
        return this.drawName;
    }

    public void setDrawName(String drawName) {
        this.drawName = drawName;
    }

    public String getDrawType() {
        return this.drawType;
    }

    public void setDrawType(String drawType) {
        this.drawType = drawType;
    }

    public String getDrawRadius() {
        return this.drawRadius;
    }

    public void setDrawRadius(String drawRadius) {
        this.drawRadius = drawRadius;
    }

    public String getDrawCircleNumber() {
        return this.drawCircleNumber;
    }

    public void setDrawCircleNumber(String drawCircleNumber) {
        this.drawCircleNumber = drawCircleNumber;
    }

    public Boolean getDrawDataCollectionState() {
        return this.drawDataCollectionState;
    }

    public void setDrawDataCollectionState(Boolean drawDataCollectionState) {
        this.drawDataCollectionState = drawDataCollectionState;
    }

    public Long getDrawTimeStamp() {
        return this.drawTimeStamp;
    }

    public void setDrawTimeStamp(Long drawTimeStamp) {
        this.drawTimeStamp = drawTimeStamp;
    }

    public String getDrawColor() {
        return this.drawColor;
    }

    public void setDrawColor(String drawColor) {
        this.drawColor = drawColor;
    }

    public String getDrawTrans() {
        return this.drawTrans;
    }

    public void setDrawTrans(String drawTrans) {
        this.drawTrans = drawTrans;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DrawLalon> getDrawLalons() {
        if (drawLalons == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DrawLalonDao targetDao = daoSession.getDrawLalonDao();
            // Queried outside the lock, so concurrent first calls may each run a query. The
            // re-check below keeps only the first list stored.
            List<DrawLalon> drawLalonsNew = targetDao._queryDrawData_DrawLalons(drawDataId);
            synchronized (this) {
                if (drawLalons == null) {
                    drawLalons = drawLalonsNew;
                }
            }
        }
        // Returns the same list object on later calls until resetDrawLalons, so rows inserted
        // meanwhile are not seen.
        return drawLalons;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDrawLalons() {
        // Holds the same lock as the store in getDrawLalons. After it runs, the next get issues a
        // new query for drawDataId.
        drawLalons = null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes only this row. DrawLalon rows pointing at drawDataId are not removed by this
        // call.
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
        // Reloads the stored columns by key. The cached point list is kept, so call
        // resetDrawLalons to reload the points as well.
        myDao.refresh(this);
    }
}
