/*
 * Reads a user's collected entries, either as a list by user name or as a single entry by its id.
 */
package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.CollectionData;

import java.util.List;

public interface ICollectionDataModel {
    /**
     * 得到指定用户收藏的航班信息
     *
     * @param userName
     * @return
     */
    public List<CollectionData> getCollectionDatasByUserName(String userName);

    /**
     * 通过id查找收藏实体对象
     * @param id
     * @return
     */
    CollectionData getCollectionDataById(Long id);
}
