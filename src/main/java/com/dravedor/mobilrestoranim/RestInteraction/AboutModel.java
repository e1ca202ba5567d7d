/*
 * Holds the restaurant's about-page data as parsed by getAboutPage: descriptive text, weekday and
 * weekend hours, package time and several flags, each kept as the raw JSON string rather than
 * converted to a boolean or number.
 */
package com.dravedor.mobilrestoranim.RestInteraction;

public class AboutModel {

    String appAbout;
    String workingHoursWeekDays;
    String workingHoursWeekEnd ;
    String packageTime ;
    String isService ;
    String isWifi ;
    String appOpen ;
    String isCreditCard ;
    String isAlcohol ;
    String isOutdoor ;

    /**
     * The parameter order differs from the field order, with appOpen and packageTime last.
     * getAboutPage passes its values in exactly this order, and every argument is a String, so
     * reordering parameters here would silently swap fields.
     */
    public AboutModel(String appAbout,String workingHoursWeekDays,String workingHoursWeekEnd,String isService,String isWifi,String isCreditCard,String isAlcohol,String isOutdoor,String appOpen,String packageTime) {
        this.appAbout = appAbout;
        this.workingHoursWeekDays = workingHoursWeekDays;
        this.workingHoursWeekEnd = workingHoursWeekEnd;
        this.packageTime = packageTime;
        this.isService = isService;
        this.isWifi = isWifi;
        this.appOpen = appOpen;
        this.isCreditCard = isCreditCard;
        this.isAlcohol = isAlcohol;
        this.isOutdoor = isOutdoor;
    }

    public String getAppAbout() {
        return appAbout;
    }

    public void setAppAbout(String appAbout) {
        this.appAbout = appAbout;
    }

    public String getWorkingHoursWeekDays() {
        return workingHoursWeekDays;
    }

    public String getPackageTime() {
        return packageTime;
    }
    public void setWorkingHoursWeekDays(String workingHoursWeekDays) {
        this.workingHoursWeekDays = workingHoursWeekDays;
    }

    public String getWorkingHoursWeekEnd() {
        return workingHoursWeekEnd;
    }

    public void setWorkingHoursWeekEnd(String workingHoursWeekEnd) {
        this.workingHoursWeekEnd = workingHoursWeekEnd;
    }

    public String getIsService() {
        return isService;
    }

    public void setIsService(String isService) {
        this.isService = isService;
    }

    public String getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(String isWifi) {
        this.isWifi = isWifi;
    }

    public String getIsCreditCard() {
        return isCreditCard;
    }

    /**
     * Returns appOpen even though the getter name does not follow the field name. appOpen and
     * packageTime have getters but no setters, so they can only be set through the constructor.
     */
    public String getOpen() {
      return appOpen;
    }

    public void setIsCreditCard(String isCreditCard) {
        this.isCreditCard = isCreditCard;
    }

    public String getIsAlcohol() {
        return isAlcohol;
    }

    public void setIsAlcohol(String isAlcohol) {
        this.isAlcohol = isAlcohol;
    }

    public String getIsOutdoor() {
        return isOutdoor;
    }

    public void setIsOutdoor(String isOutdoor) {
        this.isOutdoor = isOutdoor;
    }
}
