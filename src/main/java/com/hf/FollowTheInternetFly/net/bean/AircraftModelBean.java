/*
 * Holds the aircraft model list: each entry pairs a Name string with an integer Type, and toString
 * prints both levels for logging.
 */
package com.hf.FollowTheInternetFly.net.bean;

import java.util.List;

public class AircraftModelBean {

    /**
     * This stays null until it is set, and toString then prints "null".
     */
    private List<AircraftModelenEntityBean> AircraftModelList;

    public void setAircraftModelList(List<AircraftModelenEntityBean> AircraftModelList) {
        this.AircraftModelList = AircraftModelList;
    }

    public List<AircraftModelenEntityBean> getAircraftModelList() {
        return AircraftModelList;
    }

    @Override
    public String toString() {
        return "AircraftModelBean [AircraftModelList=" + AircraftModelList + "]";
    }

    /**
     * This is a non-static inner class, so under Java rules each entry needs an enclosing
     * AircraftModelBean instance to be created.
     */
    public class AircraftModelenEntityBean {

        private String Name;
        private int Type;

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getName() {
            return Name;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public int getType() {
            return Type;
        }

        @Override
        public String toString() {
            return "AircraftModelenEntityBean [Name=" + Name + ", Type=" + Type + "]";
        }
    }
}
