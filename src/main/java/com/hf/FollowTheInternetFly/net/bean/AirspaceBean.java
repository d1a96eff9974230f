/*
 * Nested read-only JSON model of airspaces; each range may carry a circle, a polygon or both, and
 * whichever is absent stays null.
 */
package com.hf.FollowTheInternetFly.net.bean;

import java.util.List;

/**
 * 空域列表：{data:[{name, category, range:{circle:{circleDot:[经度, 纬度], rad}, polygon:{coordinates:[[经度, 纬度], ...]}}}]}
 */
public class AirspaceBean {

    private List<AirspaceDataBean> data;

    public List<AirspaceDataBean> getData() {
        return data;
    }

    public static class AirspaceDataBean {

        private String name;
        private String category;
        private RangeBean range;

        public String getName() {
            return name;
        }

        public String getCategory() {
            return category;
        }

        public RangeBean getRange() {
            return range;
        }

        public static class RangeBean {

            /**
             * Both stay null when the range object in the JSON has neither key.
             */
            private CircleBean circle;
            private PolygonBean polygon;

            public CircleBean getCircle() {
                return circle;
            }

            public PolygonBean getPolygon() {
                return polygon;
            }

            public static class CircleBean {

                private List<Double> circleDot;
                //半径，单位米
                private String rad;

                public List<Double> getCircleDot() {
                    return circleDot;
                }

                /**
                 * The radius arrives as text, such as "5000" for 5000 m, and is not converted
                 * here.
                 */
                public String getRad() {
                    return rad;
                }
            }

            public static class PolygonBean {

                /**
                 * One inner list per point, so a triangle arrives as three [longitude, latitude]
                 * pairs.
                 */
                private List<List<Double>> coordinates;

                public List<List<Double>> getCoordinates() {
                    return coordinates;
                }
            }
        }
    }
}
