/*
 * Wraps the user configuration DAO in BaseService with Integer keys, adding no methods of its own.
 */
package com.hf.FollowTheInternetFly.db.service;

import com.hf.FollowTheInternetFly.bean.UserConfig;
import com.hf.FollowTheInternetFly.dao.UserConfigDao;
import com.hf.FollowTheInternetFly.db.BaseService;

public class UserConfigService extends BaseService<UserConfig,Integer>{
    public UserConfigService(UserConfigDao dao) {
        super(dao);
    }
}
