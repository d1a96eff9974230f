/*
 * Keeps the planes each user follows. It can add a follow record, remove the records matching a
 * user and a plane name, and list a user's records as a list that is never null.
 */
package com.hf.FollowTheInternetFly.db.service;

import com.hf.FollowTheInternetFly.bean.FollowPlane;
import com.hf.FollowTheInternetFly.dao.FollowPlaneDao;
import com.hf.FollowTheInternetFly.db.BaseService;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class FollowPlaneService extends BaseService<FollowPlane,Integer> {
    public FollowPlaneService(FollowPlaneDao dao) {
        super(dao);
    }

    public void  insertFollowPlane(FollowPlane followPlane){
        save(followPlane);
    }

    public boolean  deletFollowPlane(String userName,String planeName){

        boolean isDelete = false;

        // Both conditions must hold, because greenDAO joins where arguments with AND. Only that
        // user's follow of that plane is removed, and duplicate rows with the same pair are
        // removed together. The method returns true only when at least one row was found.
        QueryBuilder<FollowPlane> where = queryBuilder().where(FollowPlaneDao.Properties.UserName.eq(userName),
                FollowPlaneDao.Properties.PlaneName.eq(planeName));

        List<FollowPlane> followPlanes = where.list();
        if (followPlanes!=null&&followPlanes.size()>0){
            delete(followPlanes);
            isDelete = true;
        }


        return isDelete;
    }

    public List<FollowPlane> getFollowPlaneByUserName(String userName){
        QueryBuilder<FollowPlane> where = queryBuilder().where(FollowPlaneDao.Properties.UserName.eq(userName));
        List<FollowPlane> fl = where.list();

        List<FollowPlane> datas = new ArrayList<>();

        if (fl!=null&&fl.size()>0){
            datas = fl;
        }
        return datas;
    }

}
