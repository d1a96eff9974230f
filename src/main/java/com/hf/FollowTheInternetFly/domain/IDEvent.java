/*
 * Immutable carrier of one id string, set only in the constructor.
 */
package com.hf.FollowTheInternetFly.domain;

public class IDEvent {
    private String id;

    public IDEvent(String id){
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
