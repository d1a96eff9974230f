/*
 * Holds only a TotalNum count; toString prints it under the AircraftInfo label with an empty
 * AircraftInfos part.
 */
package com.hf.FollowTheInternetFly.domain;

public class AircraftInfoTempBean {
    public int TotalNum;

    public void setTotalNum(int totalNum) {
        TotalNum = totalNum;
    }

    public int getTotalNum(){
        return TotalNum;
    }

    @Override
    public String toString() {
        return "AircraftInfo [TotalNum=" + TotalNum + ", AircraftInfos=" + "]";
    }

}
