package com.hf.FollowTheInternetFly.model;

import com.hf.FollowTheInternetFly.bean.PlanePosition;

import java.util.List;

/**
 * dilutionPlanePositionToNumber deletes stored rows in the background and returns nothing.
 * noThreaddilutionPlanePositionToNumber only builds a thinned list on the calling thread. Both
 * getCurrentLeavel and the dilution target use the same use-time thresholds.
 */
public interface IPlanePositionModel {


    /**
     * 根据使用时间获得时间等级
     *
     * @param useTime
     * @return
     */
    String getCurrentLeavel(long useTime);

    /**
     * 根据数据插入飞机的实时位置
     *
     * @param list
     */
    void insertPlanePostion(List<PlanePosition> list);

    /**
     * 根据飞机名来取出对应的位置
     *
     * @param name 飞机名
     * @return
     */
    List<PlanePosition> getPlanePositionByName(String name);

    /**
     * 根据飞机名删除对应飞机的位置
     *
     * @param name 飞机名
     * @return
     */
    boolean deletePlanePostionByName(String name);

    /**
     * 根据飞机名列表删除飞机位置
     *
     * @param names
     * @return
     */
    boolean deletePlanePostionByNameIn(List<String> names);

    /**
     * 删除所有
     */
    void deleteAll();

    /**
     * 删除用户没有跟踪的飞机位置
     */
    void deleteNoFollowPosition();

    /**
     * 数据稀释
     *
     * @param planeIds
     * @param useTime  使用时间,根据使用时间稀释数据
     */
    void dilutionPlanePostion(List<String> planeIds, long useTime);

    /**
     * 稀释到指定个数,如果原始数据不多于指定个数则直接返回，不进行任何的操作
     *
     * @param planeId
     * @param aimNumber 稀释后的个数
     */
    void dilutionPlanePositionToNumber(String planeId, int aimNumber);

    /**
     * 在非线程中进行稀释操作
     * @param planeId
     * @param aimNumber
     * @return
     */
    List<PlanePosition> noThreaddilutionPlanePositionToNumber(String planeId, int aimNumber);
}
