/*
 * Maps a collection area type label to the label used when drawing it.
 */
package com.hf.FollowTheInternetFly.utils;

/**
 * 集结数据框图类型转化成画图类型
 *
 */
public class CollectionDrawType {

    public static final String CIRCLE ="圆形";
    public static final String POLYGON ="多边形";
    public static final String POINT ="点";

    public static String changeCollectionTypeToDrawType(String collectionType){
        // Any unmatched type returns this empty string. A null type throws NullPointerException,
        // because a switch on a String dereferences it.
        String drawType = "";
        switch (collectionType){
            case CIRCLE:
                drawType = "圆形空域";
                break;
            case POLYGON:
                drawType = "多边形空域";
                break;
            case POINT:
                drawType = "点";
                break;
        }

        return  drawType;
    }
}
