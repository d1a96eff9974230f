/*
 * Stores plane positions and finds or deletes them by the plane-name column, for one name or for a
 * list of names. Each delete first loads the matching rows, logs their count under the tag
 * "database", and reports whether any rows were found to delete.
 */
package com.hf.FollowTheInternetFly.db.service;

import android.util.Log;

import com.hf.FollowTheInternetFly.bean.PlanePosition;
import com.hf.FollowTheInternetFly.dao.PlanePositionDao;
import com.hf.FollowTheInternetFly.db.BaseService;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class PlanePositionService extends BaseService<PlanePosition,Integer> {
    public PlanePositionService(PlanePositionDao dao) {
        super(dao);
    }

    public void insertPlanePostion(List<PlanePosition> planePositions){
        save(planePositions);
    }

    /**
     * Unlike FollowPlanePositionService, this returns the query's list directly, with no
     * empty-list substitution.
     */
    public List<PlanePosition> getPlanePostionByName(String name){

        QueryBuilder<PlanePosition> planePositionQueryBuilder = queryBuilder().where(PlanePositionDao.Properties.PlaneName.eq(name));
        return planePositionQueryBuilder.list();
    }

    public boolean deletePlanePostionByName(String name){
        boolean isDelete = false;
        QueryBuilder<PlanePosition> planePositionQueryBuilder = queryBuilder().where(PlanePositionDao.Properties.PlaneName.eq(name));
        List<PlanePosition> list = planePositionQueryBuilder.list();
        // false means no row matched the name.
        if (list!=null&&list.size()>0){
            Log.v("database","单个的："+list.size());
            delete(list);
            isDelete = true;
        }
        return isDelete;
    }

    /**
     * Matches every row whose plane name equals any entry of the list, so one query covers several
     * planes. A name that matches nothing adds no rows.
     */
    public boolean deletePlanePostionByNameIn(List<String> name){
        boolean isDelete = false;
        QueryBuilder<PlanePosition> planePositionQueryBuilder = queryBuilder().where(PlanePositionDao.Properties.PlaneName.in(name));
        List<PlanePosition> list = planePositionQueryBuilder.list();
        if (list!=null&&list.size()>0){
            Log.v("database","多个的："+list.size());
            delete(list);
            isDelete = true;
        }
        return isDelete;
    }
}
