package com.hf.FollowTheInternetFly.db.service;

import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.bean.DrawLalon;
import com.hf.FollowTheInternetFly.dao.DrawLalonDao;
import com.hf.FollowTheInternetFly.db.BaseService;

import java.util.ArrayList;
import java.util.List;

public class DrawLaLonService extends BaseService<DrawLalon,Long> {
    public DrawLaLonService(DrawLalonDao dao) {
        super(dao);
    }

    /**
     * Deletes the DrawLalon rows of all given DrawData in one query. drawDatas must not be null,
     * because the loop dereferences it.
     */
    public void deleteByInData(List<DrawData> drawDatas){

        List<Long> drawIds = new ArrayList<>();

        for (DrawData dl:drawDatas){
            drawIds.add(dl.getDrawDataId());
        }
        List<DrawLalon> drawLalons = queryBuilder().where(DrawLalonDao.Properties.DrawDataId.in(drawIds)).list();

        // delete is called only when at least one row matched.
        if (drawLalons!=null &&drawLalons.size()>0){
            delete(drawLalons);
        }


    }
}
