/*
 * Keeps one saved location as six public strings: name, time, latitedu, longitedu, zoom and type.
 * It is Serializable with a fixed serialVersionUID, and nothing here parses the texts.
 */
package com.hf.FollowTheInternetFly.domain;

import java.io.Serializable;

public class SaveLocation implements Serializable {

    private static final long serialVersionUID = 1L;
    public String name;
    public String time;
    public String latitedu;
    public String longitedu;
    public String zoom;
    public String type;

    public SaveLocation() {
    }

    /**
     * latitedu comes before longitedu; since both are Strings, swapping them at a call site still
     * compiles.
     */
    public SaveLocation(String name, String time, String latitedu, String longitedu, String zoom, String type) {
        this.name = name;
        this.time = time;
        this.latitedu = latitedu;
        this.longitedu = longitedu;
        this.zoom = zoom;
        this.type = type;
    }

    @Override
    public String toString() {
        return "SaveLocation [name=" + name + ", time=" + time + ", latitedu=" + latitedu + ", longitedu=" + longitedu
                + ", zoom=" + zoom + ", type=" + type + "]";
    }


}
