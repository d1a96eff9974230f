/*
 * Stores and removes positions of followed planes, matching them by the plane-name column. Callers
 * can delete a plane's positions, save a batch, and read the positions back. Reads always return a
 * list, which is empty when nothing matched.
 */
package com.hf.FollowTheInternetFly.db.service;

import com.hf.FollowTheInternetFly.bean.FollowPlanePosition;
import com.hf.FollowTheInternetFly.dao.FollowPlanePositionDao;
import com.hf.FollowTheInternetFly.db.BaseService;

import java.util.ArrayList;
import java.util.List;

public class FollowPlanePositionService extends BaseService<FollowPlanePosition, Integer> {
    public FollowPlanePositionService(FollowPlanePositionDao dao) {
        super(dao);
    }

    /**
     * The argument is compared with the plane-name column, not an id column. When nothing matches,
     * delete is not called.
     */
    public void deletePositionByPlaneId(String planeid) {

        List<FollowPlanePosition> fl = queryBuilder().where(FollowPlanePositionDao.Properties.PlaneName.eq(planeid)).list();

        if (fl != null && fl.size() > 0) {
            delete(fl);
        }


    }

    public void insertPosition(List<FollowPlanePosition> followPlanePosition) {
        // Null or empty batches are skipped, so save never receives an empty batch.
        if (followPlanePosition != null && followPlanePosition.size() > 0) {
            save(followPlanePosition);
        }
    }

    public List<FollowPlanePosition> getPositionByPlaneId(String planeId) {
        List<FollowPlanePosition> datas = new ArrayList<>();
        List<FollowPlanePosition> fl = queryBuilder().where(FollowPlanePositionDao.Properties.PlaneName.eq(planeId)).list();

        if (fl != null && fl.size() > 0) {
            datas = fl;
        }

        return datas;

    }
}
