/*
 * Carries the chosen color and transparency as two unparsed strings, set once in the constructor
 * and only read afterwards.
 */
package com.hf.FollowTheInternetFly.event;

/**
 * MapDetailSetingActivity 选好的颜色和透明度
 */
public class UpdateDrawColorEvent {
    private String color;
    private String trans;

    public UpdateDrawColorEvent(String color, String trans) {
        this.color = color;
        this.trans = trans;
    }

    public String getColor() {
        return color;
    }

    public String getTrans() {
        return trans;
    }
}
