/*
 * Collects the endpoint addresses used by RESTInteraction; the backend ones are all built from
 * baseUrl when the class is initialised.
 */
package com.dravedor.mobilrestoranim.RestInteraction;

public class ApiUrl {

    public static final String baseUrl="https://backend.example/json/";
    public static final String aboutUrl=baseUrl + "about.php?token=test";
    public static final String menuUrl=baseUrl + "menu.php?token=test";
    public static final String newsUrl=baseUrl + "news.php?token=test";
    public static final String getMapDirectionUrl="https://maps.googleapis.com/maps/api/directions/json?";
    public static final String branchesUrl=baseUrl + "branches.php?token=test";
    public static final String bookingUrl=baseUrl + "booking.php?token=test";
    /**
     * These three end with a bare question mark and carry no fixed query, so callers must append
     * every parameter themselves.
     */
    public static final String createAdresUrl=baseUrl + "createAddress.php?";
    public static final String adressListUrl=baseUrl + "addressList.php?";
    public static final String editAdresUrl=baseUrl + "editAddress.php?";
    /**
     * This one has no query string; sendOrder sends its data as a POST form body instead.
     */
    public static final String sendOrderUrl=baseUrl + "order.php";
}
