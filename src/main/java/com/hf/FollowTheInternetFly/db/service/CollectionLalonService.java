/*
 * Wraps the collection coordinate DAO in BaseService with Integer keys and adds no queries of its
 * own.
 */
package com.hf.FollowTheInternetFly.db.service;

import com.hf.FollowTheInternetFly.bean.CollectionLaLon;
import com.hf.FollowTheInternetFly.dao.CollectionLaLonDao;
import com.hf.FollowTheInternetFly.db.BaseService;

public class CollectionLalonService extends BaseService<CollectionLaLon,Integer> {
    public CollectionLalonService(CollectionLaLonDao dao) {
        super(dao);
    }
}
