/*
 * Maps a device code string to a data source label: "1" gives the ADS-B label, "5" the lowercase
 * skyconnect label, and every other code, known or not, the BeiDou tracker label.
 */
package com.hf.FollowTheInternetFly.utils;

/**
 * 功能:  根据接口数据判断飞机数据来源的设备
 * 1-ADSB
 * 2-北斗自动
 * 3-北斗报单
 * 4-北斗查询
 * 5-SkyConnect
 */
public class PlaneDeviceUtils {

    private static final String ADS_B = "ADS-B";
    private static final String BEI_DOU = "北斗追踪器";
    private static final String SKY = "skyconnect";//不处理大小写

    public static String getDataSourceByDevice(String device){

        // The default already holds the BeiDou label, so case "2" just breaks; a null device makes
        // the switch throw NullPointerException.
        String dataSource = BEI_DOU;
        switch(device){
            case "1":
                dataSource = ADS_B;
                break;
            case "2":
                break;
            case "3":
                dataSource = BEI_DOU;
                break;
            case "4":
                dataSource = BEI_DOU;
                break;
            case "5":
                dataSource = SKY;
                break;
            default:
                dataSource = BEI_DOU;
        }

        return dataSource;
    }
}
