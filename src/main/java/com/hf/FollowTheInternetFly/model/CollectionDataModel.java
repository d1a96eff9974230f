/*
 * Passes collection lookups, by user name or by id, straight to the collection data service from
 * DbUtil, and adds no caching or checks of its own.
 */
package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.db.DbUtil;

import java.util.List;

public class CollectionDataModel implements ICollectionDataModel {
    @Override
    public List<CollectionData> getCollectionDatasByUserName(String userName) {
        return DbUtil.getCollectionDataService().getCollectionDatasByUserName(userName);
    }

    @Override
    public CollectionData getCollectionDataById(Long id) {
        return DbUtil.getCollectionDataService().getCollectionDataById(id);
    }
}
