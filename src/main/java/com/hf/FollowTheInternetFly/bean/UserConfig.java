/*
 * Per-user settings record stored through greenDAO: watch mode, altitude range, and unit choices
 * for speed, sea level, distance and coordinates. The filter method combines the watch mode and
 * altitude range to decide whether an aircraft should be shown. getDefaultConfig builds an unsaved
 * default settings object for a user name. The delete, update and refresh calls need a DaoSession
 * attached through __setDaoSession first.
 */
package com.hf.FollowTheInternetFly.bean;

import com.hf.FollowTheInternetFly.dao.DaoSession;
import com.hf.FollowTheInternetFly.dao.UserConfigDao;
import com.hf.FollowTheInternetFly.domain.AircraftInfo;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;

import de.greenrobot.dao.DaoException;

public class UserConfig {

    private Long id;

    private String userName;

    /**
     * 监控状态
     * 1：监控ads—b 和第三方的
     */
    private Integer watchState;

    /**
     * 高度范围
     * -1：不限
     * 0：<1000m
     * 1:1000m~3000m
     * 2:>3000m
     */
    private Integer heightRange;

    /**
     * This field and the next three hold option codes from UserConfigParameter's Speed, SeaLevel,
     * Distance and LatitudeLongitude groups, as getDefaultConfig sets them.
     */
    private Integer speed;

    private Integer seaLevel;

    private Integer distance;

    private Integer longgitudeLatitude;

    private transient DaoSession daoSession;

    private transient UserConfigDao myDao;

    public UserConfig(Long id, String userName, Integer watchState, Integer heightRange, Integer speed,
                      Integer seaLevel, Integer distance, Integer longgitudeLatitude) {
        this.id = id;
        this.userName = userName;
        this.watchState = watchState;
        this.heightRange = heightRange;
        this.speed = speed;
        this.seaLevel = seaLevel;
        this.distance = distance;
        this.longgitudeLatitude = longgitudeLatitude;
    }

    public UserConfig(Long id) {
        this.id = id;
    }

    public UserConfig() {
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so the active operations below throw DaoException.
        myDao = daoSession != null ? daoSession.getUserConfigDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getWatchState() {
        return watchState;
    }

    public void setWatchState(Integer watchState) {
        this.watchState = watchState;
    }

    public Integer getHeightRange() {
        return heightRange;
    }

    public void setHeightRange(Integer heightRange) {
        this.heightRange = heightRange;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getSeaLevel() {
        return seaLevel;
    }

    public void setSeaLevel(Integer seaLevel) {
        this.seaLevel = seaLevel;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public Integer getLonggitudeLatitude() {
        return longgitudeLatitude;
    }

    public void setLonggitudeLatitude(Integer longgitudeLatitude) {
        this.longgitudeLatitude = longgitudeLatitude;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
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

    /**
     * 如果该飞机不适合显示
     * 则返回false
     */
    public boolean filter(AircraftInfo.Aircraft aircraft) {
        boolean isSuit = true;
        // Unless watchState is ONLY_WATCH_MINE_FAULE, aircraft whose Device is "1" are rejected
        // and other aircraft get only the altitude check. In that mode Device is ignored and only
        // altitude is checked.
        if (watchState != UserConfigParameter.WatchState.ONLY_WATCH_MINE_FAULE) {
            // equals is called on Device, so a null Device throws NullPointerException here.
            if (aircraft.Device.equals("1")) {//如果是第三方飞机，但是只监控ads-b 则返回false
                isSuit = false;
            }
            else {//ads-b飞机
                //只观察高度范围
                if (heightRange != UserConfigParameter.HeightRange.CLOSE) {
                    // Altitude is parsed only when a range is set, and a non-numeric altitude then
                    // throws NumberFormatException out of filter.
                    isSuit = isPlaneSuitAltitude(Double.parseDouble(aircraft.getAltitude()));
                }
            }
        }
        else if (heightRange != UserConfigParameter.HeightRange.CLOSE){
            //同样只检查高度范围
            isSuit = isPlaneSuitAltitude(Double.parseDouble(aircraft.getAltitude()));
        }
        // Example: with the values from getDefaultConfig, neither branch rejects anything and
        // altitude is never parsed, so every aircraft returns true.
        return isSuit;
    }

    /**
     * 符合当前的高度区间返回true
     */
    private boolean isPlaneSuitAltitude(double height) {
        boolean isSuit = true;
        // Switching on the boxed heightRange unboxes it, so a null value throws
        // NullPointerException.
        switch (heightRange) {
            case UserConfigParameter.HeightRange.CLOSE://不限
                break;
            case UserConfigParameter.HeightRange.L_1K://也就是小于1000
                // Upper bound excluded: 999.9 passes, 1000 fails.
                if ((height - 1000) >= 0) {//不符合条件
                    isSuit = false;
                }
                break;
            case UserConfigParameter.HeightRange.R_1K_TO_3K:
                // Both bounds included: 1000 and 3000 pass, 999 and 3001 fail.
                if ((height > 3000) || (height < 1000)) {//不符合条件
                    isSuit = false;
                }
                break;
            case UserConfigParameter.HeightRange.BIG_3K:
                // 3000 itself fails here, so that value belongs only to the middle range.
                if (height <= 3000) {
                    isSuit = false;
                }
                break;
            default:
                // Any code not listed above rejects every aircraft.
                isSuit = false;
                break;
        }
        return isSuit;
    }

    public static UserConfig getDefaultConfig(String userName) {
        // The id stays null and the object has no DaoSession, so delete, update and refresh throw
        // until a session is attached.
        UserConfig userConfig = new UserConfig();
        userConfig.setDistance(UserConfigParameter.Distance.KM);
        userConfig.setHeightRange(UserConfigParameter.HeightRange.CLOSE);
        userConfig.setSpeed(UserConfigParameter.Speed.KM_HOUR);
        userConfig.setLonggitudeLatitude(UserConfigParameter.LatitudeLongitude.DEGREE);
        userConfig.setSeaLevel(UserConfigParameter.SeaLevel.METRES);
        userConfig.setUserName(userName);
        // This mode together with the CLOSE range is the combination under which filter accepts
        // every aircraft.
        userConfig.setWatchState(UserConfigParameter.WatchState.ONLY_WATCH_MINE_FAULE);
        return userConfig;
    }
}
