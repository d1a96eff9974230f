/*
 * Holds one integer flag with a plain getter and setter.
 */
package com.hf.FollowTheInternetFly.activity;

public class NormalClass {
    int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
