/*
 * Reads and writes user configuration rows through the user-config DAO from DbUtil.
 * initDefaultConfig first asks hasConfig whether any row exists for Constant.USERNAME. It saves a
 * row of default units and watch state only when there is none, so calls after the first save add
 * nothing.
 */
package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.dao.UserConfigDao;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.utils.Constant;
import com.hf.FollowTheInternetFly.utils.UserConfigParameter;

import java.util.List;

public class NormalSetModel implements INormalSetModel {

    @Override
    public void insertUserConfig(UserConfig userConfig) {
        DbUtil.getUserConfigService().save(userConfig);
    }

    @Override
    public UserConfig getCurrentUserConfig(String userName) {
        // In greenDAO, unique() returns null when no row matches and throws when more than one
        // does.
        return DbUtil.getUserConfigService().queryBuilder()
                .where(UserConfigDao.Properties.UserName.eq(userName))
                .unique();
    }

    @Override
    public void updateUserConfig(UserConfig userConfig) {
        DbUtil.getUserConfigService().update(userConfig);
    }

    /**
     * Checks only the Constant.USERNAME row and no other user; a null or empty result list counts
     * as having no config.
     */
    private boolean hasConfig() {
        boolean result = false;
        List<UserConfig> userConfigs = DbUtil.getUserConfigService().queryBuilder()
                .where(UserConfigDao.Properties.UserName.eq(Constant.USERNAME))
                .list();
        if (userConfigs != null && userConfigs.size() > 0) {
            result = true;
        }
        return result;
    }

    @Override
    public void initDefaultConfig() {
        if (!hasConfig()) {
            UserConfig userConfig = new UserConfig();
            userConfig.setWatchState(UserConfigParameter.WatchState.ONLY_WATCH_MINE_FAULE);
            userConfig.setDistance(UserConfigParameter.Distance.KM);
            userConfig.setHeightRange(UserConfigParameter.HeightRange.CLOSE);
            userConfig.setSpeed(UserConfigParameter.Speed.KM_HOUR);
            userConfig.setSeaLevel(UserConfigParameter.SeaLevel.METRES);
            userConfig.setUserName(Constant.USERNAME);
            userConfig.setLonggitudeLatitude(UserConfigParameter.LatitudeLongitude.DECIMAL);
            DbUtil.getUserConfigService().save(userConfig);
        }
    }
}
