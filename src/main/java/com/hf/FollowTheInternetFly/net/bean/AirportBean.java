/*
 * Fields are filled by reflection from the JSON described below. Only name and loc have setters,
 * so those two are the only ones code can change afterwards.
 */
package com.hf.FollowTheInternetFly.net.bean;

import java.util.List;

/**
 * 机场列表：{data:[{name, loc:[经度, 纬度], category, altitude, elevation, fixedPhone, flightAreaRate,
 * communication:{callSignal, frequency}}]}
 */
public class AirportBean {

    private List<AirportDataBean> data;

    public List<AirportDataBean> getData() {
        return data;
    }

    public static class AirportDataBean {

        private String name;
        /**
         * Null when absent from the JSON; callers reading get(0) and get(1) need both elements
         * present.
         */
        private List<Double> loc;
        private String category;
        /**
         * Primitive doubles default to 0.0 when absent, so a missing altitude or elevation looks
         * like a real zero.
         */
        private double altitude;
        private double elevation;
        private String fixedPhone;
        private String flightAreaRate;
        /**
         * Null when the JSON carries no communication object.
         */
        private CommunicationBean communication;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<Double> getLoc() {
            return loc;
        }

        public void setLoc(List<Double> loc) {
            this.loc = loc;
        }

        public String getCategory() {
            return category;
        }

        public double getAltitude() {
            return altitude;
        }

        public double getElevation() {
            return elevation;
        }

        public String getFixedPhone() {
            return fixedPhone;
        }

        public String getFlightAreaRate() {
            return flightAreaRate;
        }

        public CommunicationBean getCommunication() {
            return communication;
        }

        public static class CommunicationBean {

            private String callSignal;
            /**
             * Kept as text, so no numeric parsing is done on the frequency here.
             */
            private String frequency;

            public String getCallSignal() {
                return callSignal;
            }

            public String getFrequency() {
                return frequency;
            }
        }
    }
}
