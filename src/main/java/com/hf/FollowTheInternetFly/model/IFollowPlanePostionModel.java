package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.FollowPlanePosition;

import java.util.List;

/**
 * Positions of followed planes. Here dilutionPlanePositionToNumber only returns a thinned list; it
 * deletes no stored rows.
 */
public interface IFollowPlanePostionModel {


    /**
     * 根据数据插入飞机的实时位置
     *
     * @param list
     */
    public void insertFollowPlanePosition(List<FollowPlanePosition> list);

    /**
     * 根据飞机名来取出对应的位置
     *
     * @param name 飞机名
     * @return
     */
    public List<FollowPlanePosition> getPlanePositionByName(String name);

    /**
     * 根据飞机id删除对应的实时位置
     */
    void deleteFollowPlanePositionByPlaneId(String planeId);

    /**
     * 数据稀释
     *
     * @param planeIds
     * @param useTime  使用时间,根据使用时间稀释数据
     */
    void dilutionPlanePostion(List<String> planeIds, long useTime);

    /**
     * 稀释到指定个数
     *
     * @param planeId
     * @param aimNumber 稀释后的个数
     */
    List<FollowPlanePosition> dilutionPlanePositionToNumber(String planeId, int aimNumber);

}
