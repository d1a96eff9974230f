package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.DrawData;
import com.hf.FollowTheInternetFly.db.DbUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawDataModel implements IDrawDataModel {
    @Override
    public List<DrawData> getCurrentUserDrawData(String userName) {
        // The service may return null, or an unmodifiable empty list; callers here always get a
        // list they can add to.
        List<DrawData> temp = DbUtil.getDrawDataService().getCurrentUserDrawDatas(userName);
        return temp == null ? new ArrayList<DrawData>() : new ArrayList<DrawData>(temp);
    }
}
