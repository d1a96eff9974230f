package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.dao.UserConfigDao;
import com.hf.FollowTheInternetFly.db.DbUtil;
import com.hf.FollowTheInternetFly.utils.Constant;

import java.util.List;

public class NormalSetModel implements INormalSetModel {

    @Override
    public void insertUserConfig(UserConfig userConfig) {
        DbUtil.getUserConfigService().save(userConfig);
    }

    @Override
    public UserConfig getCurrentUserConfig(String userName) {
        // unique() yields null when the user has no row and fails when more than one row matches.
        return DbUtil.getUserConfigService().queryBuilder()
                .where(UserConfigDao.Properties.UserName.eq(userName))
                .unique();
    }

    @Override
    public void updateUserConfig(UserConfig userConfig) {
        DbUtil.getUserConfigService().update(userConfig);
    }

    /**
     * Looks only at rows for Constant.USERNAME, the user that initDefaultConfig writes.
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
        // Defaults are inserted only once; later calls find the saved row and leave the stored
        // config as it is.
        if (!hasConfig()) {
            UserConfig userConfig = new UserConfig();
            userConfig.setWatchState(1);
            userConfig.setDistance(1);
            userConfig.setHeightRange(-1);
            userConfig.setSpeed(2);
            userConfig.setSeaLevel(1);
            userConfig.setUserName(Constant.USERNAME);
            userConfig.setLonggitudeLatitude(1);
            DbUtil.getUserConfigService().save(userConfig);
        }
    }
}
