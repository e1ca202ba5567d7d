/*
 * Holds one branch as strings. MapBranchFragment's list rows show the name, address, phone and
 * mail; the id goes to the reservation screen; the coordinates place the branch on the map.
 */
package com.dravedor.mobilrestoranim.model;

public class Branche {
    /**
     * lat and lon stay as text. The markers parse them with Double.parseDouble, and the directions
     * request pastes them into the URL unchanged.
     */
    String branchId, branchName, branchAddress, branchMail, branchPhone, lat, lon;

    public Branche(String branchId, String branchName, String branchAddress, String branchMail, String branchPhone, String lat, String lon) {
        this.branchId = branchId;
        this.branchName = branchName;
        this.branchAddress = branchAddress;
        this.branchMail = branchMail;
        this.branchPhone = branchPhone;
        this.lat = lat;
        this.lon = lon;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getBranchAddress() {
        return branchAddress;
    }

    public String getBranchMail() {
        return branchMail;
    }

    public String getBranchPhone() {
        return branchPhone;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
