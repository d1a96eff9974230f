/*
 * Returns the stored drawing data that belongs to a given user name.
 */
package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.DrawData;

import java.util.List;

public interface IDrawDataModel {
    /**
     * 得到当前用户的绘制数据
     *
     * @param userName
     * @return
     */
    public List<DrawData> getCurrentUserDrawData(String userName);
}
