/*
 * Plain value holder for one crash record: a user name, a crash time and a detail text, all kept
 * as strings. The constructor sets all three and each has a getter and setter; nothing is
 * validated, so any of them may be null.
 */
package com.hf.FollowTheInternetFly.crash;

public class CrashDetail {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public CrashDetail(String userName, String crashTime, String detail) {
        this.userName = userName;
        this.crashTime = crashTime;
        this.detail = detail;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCrashTime() {
        return crashTime;
    }

    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    private String crashTime;

    private String detail;
}
