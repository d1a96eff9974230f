/*
 * Plain entity for a user-to-plane follow record. Its nullable Long id is filled in by
 * FollowPlaneDao after an insert.
 */
package com.hf.FollowTheInternetFly.bean;

/**
 * A plane followed by a user. The plane number is kept in planeName.
 */
public class FollowPlane {

    private Long id;

    private String userName;

    private String planeName;

    public FollowPlane() {
    }

    /**
     * The arguments come in the column order id, userName, planeName, which is how
     * FollowPlaneDao.readEntity calls it.
     */
    public FollowPlane(Long id, String userName, String planeName) {
        this.id = id;
        this.userName = userName;
        this.planeName = planeName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPlaneName() {
        return planeName;
    }

    public void setPlaneName(String planeName) {
        this.planeName = planeName;
    }

}
