/*
 * Gives access to draw records and lists those whose user-name column equals a given name.
 */
package com.hf.FollowTheInternetFly.db.service;

import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.dao.DrawDataDao;
import com.hf.FollowTheInternetFly.db.BaseService;

import java.util.List;

public class DrawDataService extends BaseService<DrawData,Long> {
    public DrawDataService(DrawDataDao dao) {
        super(dao);
    }

    /**
     * No ordering is set, so rows come back in whatever order the query yields.
     */
    public List<DrawData> getCurrentUserDrawDatas(String userName){
        return queryBuilder().where(DrawDataDao.Properties.DrawDataUserName.eq(userName)).list();
    }

}
