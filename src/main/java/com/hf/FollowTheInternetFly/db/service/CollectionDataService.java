/*
 * Reads collection records. It can return one user's records with the newest timestamp first, or
 * one record by its Long key, using BaseService's query builder and lookup.
 */
package com.hf.FollowTheInternetFly.db.service;

import com.hf.FollowTheInternetFly.bean.CollectionData;
import com.hf.FollowTheInternetFly.dao.CollectionDataDao;
import com.hf.FollowTheInternetFly.db.BaseService;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CollectionDataService extends BaseService<CollectionData,Long> {
    public CollectionDataService(CollectionDataDao dao) {
        super(dao);
    }

    public List<CollectionData> getCollectionDatasByUserName(String currentUser){

        QueryBuilder<CollectionData> where = queryBuilder().where(CollectionDataDao.Properties.CollectionUserName.eq(currentUser));

        List<CollectionData> collectionDatas = where.orderDesc(CollectionDataDao.Properties.CollectionTimeStamp).list();

        // A null result is replaced with a new empty list, so callers can iterate without a null
        // check. The non-null branch only prints a marker.
        if (collectionDatas!=null){
            System.out.println("xxx");
        }else {
            collectionDatas = new ArrayList<>();
        }



        return collectionDatas;
    }

    public CollectionData getCollectionDataById(Long id){
        return query(id);
    }
}
