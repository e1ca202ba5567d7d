/*
 * Fetches the restaurant backend's JSON endpoints and the directions service over Apache
 * HttpClient, parses each reply, and fills the shared static lists in Util, plus local database
 * rows through DBOperations for dishes and addresses. Every public method follows the same path: a
 * GET (or, for orders, a form POST) through one of the two private senders, a JSONObject built
 * from the body, a check that the "error" field equals "0", then parsing of "response". Each
 * method returns a status string rather than throwing: "Successful", the server's "message", or
 * "error"/"Error" depending on the method, so callers must compare with the right case. The
 * client, request and response objects are instance fields reused by every call, and sendOrder
 * must call initializeHttpClient before sendHttpRequest.
 */
package com.dravedor.mobilrestoranim.RestInteraction;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import com.dravedor.mobilrestoranim.Util.Util;
import com.dravedor.mobilrestoranim.database.DBOperations;
import com.dravedor.mobilrestoranim.model.AddressListModel;
import com.dravedor.mobilrestoranim.model.Branche;
import com.dravedor.mobilrestoranim.model.OrderTypeModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class RESTInteraction {

    public String message, userId, productImage, toId, email, web, id, mail;
    public String supplier_cat_id, description, cty, addrss, place, phoneNo, suppliername, lat, lng, address, cntry;
    public String fName, lName, birthdate;
    public static String fromId;
    public static String statusCheck;
    public String[] imagesArray;
    public static String[] guestIds, allGuestIds, guestNames, allGuestNames;
    SharedPreferences sharedPreferences;
    Context mContext;
    DBOperations dbOperations;

    /**
     * Creates a DBOperations on the given Context; getMenuPage and getAddressList write through
     * it.
     */
    public RESTInteraction(Context ctx) {
        mContext = ctx;
        dbOperations = new DBOperations(mContext);
    }

    private static RESTInteraction _instance;

    /**
     * Lazily creates the shared instance on the first call. Later calls ignore their Context and
     * return the object built with the first one, and the public constructor still allows separate
     * instances.
     */
    public static RESTInteraction getInstance(Context ctx) {
        if (_instance == null) {
            _instance = new RESTInteraction(ctx);
        }
        return _instance;
    }

    /**
     * Request, response and client objects live in fields, not locals, so every call overwrites
     * the previous call's values. Only nameValuePairs is carried from initializeHttpClient into
     * sendHttpRequest.
     */
    private HttpPost postRequest;
    private HttpGet getRequest;
    private HttpDelete delRequest;
    private HttpResponse httpResponse;
    private HttpEntity httpEntity;
    private DefaultHttpClient httpclient;
    private ArrayList<NameValuePair> nameValuePairs;

    /**
     * Creates a fresh client and an empty parameter list; calling it before each POST drops any
     * pairs left over from an earlier request.
     */
    private void initializeHttpClient() {
        httpclient = new DefaultHttpClient();
        nameValuePairs = new ArrayList<>();
    }

    /**
     * Precondition: initializeHttpClient has run and nameValuePairs holds the form fields. Posts
     * them URL-encoded as UTF-8 and returns the body text, or null when there is no entity or any
     * exception occurs.
     */
    private String sendHttpRequest(String url) {
        String jSonStr = null;
        try {

            postRequest = new HttpPost(url);
            postRequest.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
            httpResponse = httpclient.execute(postRequest);
            httpEntity = httpResponse.getEntity();
            if (httpEntity != null)
                jSonStr = EntityUtils.toString(httpEntity);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSonStr;
    }

    /**
     * Builds its own new client each time, so it needs no initialisation. Returns the body, or
     * null on protocol and I/O errors. A null result makes the callers' JSONObject constructor
     * fail, and their catch blocks turn that into an error string.
     */
    private String sendHttpGetRequest(String url) {
        String jSonStr = null;
        try {
            httpclient = new DefaultHttpClient();
            getRequest = new HttpGet(url);
            httpResponse = httpclient.execute(getRequest);
            httpEntity = httpResponse.getEntity();
            if (httpEntity != null)
                jSonStr = EntityUtils.toString(httpEntity);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jSonStr;
    }

    /**
     * Parses the about endpoint into three lists: one AboutModel, one PhotoGalleryModel per
     * gallery string and one OrderTypeModel per order type. Returns "Successful", the server
     * message when error is not "0", or lowercase "error" when the key is missing or anything
     * throws.
     */
    public String getAboutPage(String url) {
        try {
            JSONObject jsonObj = new JSONObject(sendHttpGetRequest(url));
            // The lists are cleared only after the body has parsed. A network or parse failure
            // therefore keeps the old data, while a failure later in parsing leaves them empty or
            // partly filled.
            Util.aboutModels.clear();
            Util.galleryModels.clear();
            Util.orderTypeModels.clear();
            if (jsonObj.has("error")) {
                String STATUS = jsonObj.getString("error");
                if (STATUS.equals("0")) {
                    // appAbout sits inside the response object, but orderType is read from
                    // response directly, not from appAbout.
                    JSONObject appAbout = jsonObj.getJSONObject("response").getJSONObject("appAbout");

                    String aboutText = appAbout.getString("aboutText");
                    String workingHoursWeekDays = appAbout.getString("workingHoursWeekDays");
                    String workingHoursWeekEnd = appAbout.getString("workingHoursWeekEnd");
                    String isService = appAbout.getString("isService");
                    String isWifi = appAbout.getString("isWifi");
                    String isCreditCard = appAbout.getString("isCreditCard");
                    String isAlcohol = appAbout.getString("isAlcohol");
                    String isOutdoor = appAbout.getString("isOutdoor");
                    String appOpen = appAbout.getString("appOpen");
                    String packageTime = appAbout.getString("packageTime");

                    // The arguments follow the AboutModel constructor order, with appOpen before
                    // packageTime.
                    Util.aboutModels.add(new AboutModel(aboutText, workingHoursWeekDays, workingHoursWeekEnd, isService, isWifi, isCreditCard, isAlcohol, isOutdoor, appOpen, packageTime));

                    JSONArray photoGallery = appAbout.getJSONArray("photoGallery");

                    for (int i = 0; i < photoGallery.length(); i++) {

                        String image = photoGallery.getString(i);

                        Util.galleryModels.add(new PhotoGalleryModel(image));
                        }

                    JSONArray orderType= jsonObj.getJSONObject("response").getJSONArray("orderType");

                    for (int i = 0; i < orderType.length(); i++) {

                            String orderTp= orderType.getString(i);

                        Util.orderTypeModels.add(new OrderTypeModel(orderTp));

                    }
                    return "Successful";

                } else {
                    return jsonObj.getString("message");
                }
            } else {
                return "error";
            }
        } catch (Exception e) {
            return "error";
        }
    }
    /**
     * Parses the menu endpoint. Each response entry becomes a MenuModel, each of its menuDishes
     * becomes a MenuDishesModel tagged with that menuId plus a database row via addMenuDataToDb,
     * and selectable dishes add their option groups. Success is returned after the try block, so
     * leaving the loops normally means "Successful".
     */
    public String getMenuPage(String url) {
        try {
            JSONObject jsonObj = new JSONObject(sendHttpGetRequest(url));
            // All four lists are reset together after the body parses. An exception midway leaves
            // them partly filled and returns "error", while database rows already written stay.
            Util.menuModels.clear();
            Util.menuDishesModels.clear();
            Util.selectDictModels.clear();
            Util.selectDictModel1s.clear();

            if (jsonObj.has("error")) {
                String STATUS = jsonObj.getString("error");
                if (STATUS.equals("0")) {

                    JSONArray response = jsonObj.getJSONArray("response");
                    for (int i = 0; i < response.length(); i++) {
                        String menuId = response.getJSONObject(i).getString("menuId");
                        String menuHeader = response.getJSONObject(i).getString("menuHeader");
                        String menuImage = response.getJSONObject(i).getString("menuImage");
                        Util.menuModels.add(new MenuModel(menuId, menuHeader, menuImage));


                        JSONArray menuDishes = response.getJSONObject(i).getJSONArray("menuDishes");

                        for (int j = 0; j < menuDishes.length(); j++) {
                            String dishId = menuDishes.getJSONObject(j).getString("dishId");
                            String dishName = menuDishes.getJSONObject(j).getString("dishName");
                            String dishPrice = menuDishes.getJSONObject(j).getString("dishPrice");
                            String menuInfo = menuDishes.getJSONObject(j).getString("menuInfo");
                            String isSelectable = menuDishes.getJSONObject(j).getString("isSelectable");
                            // count and spinnerData do not come from the server; every dish starts
                            // at "0" and an empty string.
                            String count = "0";
                            String spinnerData = "";
                            Util.menuDishesModels.add(new MenuDishesModel(menuId,dishId,  dishName,dishPrice,  menuInfo,isSelectable,  count,spinnerData));

                            // Only the dish fields go to the database; menuId, count and
                            // spinnerData are not stored there.
                            ContentValues contentValues = new ContentValues();

                            contentValues.put("dishId", dishId);
                            contentValues.put("dishName", dishName);
                            contentValues.put("dishPrice", dishPrice);
                            contentValues.put("menuInfo", menuInfo);
                            contentValues.put("isSelectable", isSelectable);

                            dbOperations.addMenuDataToDb(dishId,contentValues);



                            // Only dishes flagged "1" are read for a selectDict object, and for
                            // them a missing selectDict throws and ends the whole parse with
                            // "error". Example: dishId "7" with selectDict {"Size":["S","L"]} adds
                            // SelectDictModel1("7","Size"), SelectDictModel("7","Size","S") and
                            // SelectDictModel("7","Size","L").
                            if(isSelectable.equals("1")){
                                JSONObject selectDict = menuDishes.getJSONObject(j).getJSONObject("selectDict");
                                Iterator<String> iter = selectDict.keys();
                                while (iter.hasNext()) {
                                    String key = iter.next();
Util.selectDictModel1s.add(new SelectDictModel1(dishId,key));
                                    JSONArray value = selectDict.getJSONArray(key);
                                    for (int k = 0; k < value.length(); k++) {
                                        Util.selectDictModels.add(new SelectDictModel(dishId,key,value.getString(k)));
                                    }

                                }

                            }

                        }
                    }

                } else {

                    return jsonObj.getString("message");
                }
            } else {
                return "error";
            }
        } catch (Exception e) {
            return "error";
        }
        return "Successful";
    }


    /**
     * Follows the same flow as getMenuPage for news: one NewsModel per response entry,
     * "Successful" after the try, the server message when error is not "0", and lowercase "error"
     * otherwise. The list is cleared only once the body has parsed.
     */
    public String getNewsPage(String url) {
        try {
            JSONObject jsonObj = new JSONObject(sendHttpGetRequest(url));
            Util.newsModels.clear();

            if (jsonObj.has("error")) {
                String STATUS = jsonObj.getString("error");
                if (STATUS.equals("0")) {

                    JSONArray response = jsonObj.getJSONArray("response");
                    for (int i = 0; i < response.length(); i++) {
                        String newsId = response.getJSONObject(i).getString("newsId");
                        String newsHeader = response.getJSONObject(i).getString("newsHeader");
                        String newsDetail = response.getJSONObject(i).getString("newsDetail");
                        String newsImage = response.getJSONObject(i).getString("newsImage");
                        String newsTime = response.getJSONObject(i).getString("newsTime");



                        Util.newsModels.add(new NewsModel(newsId,newsHeader,newsDetail,newsImage,newsTime));

                    }

                } else {

                    return jsonObj.getString("message");
                }
            } else {
                return "error";
            }
        } catch (Exception e) {
            return "error";
        }
        return "Successful";
    }


    /**
     * Reads a directions-service reply: takes the first route's overview_polyline points string
     * and appends what Util.decodePoly returns to Util.latLngs. No status field is checked. An
     * empty routes array makes getJSONObject(0) throw, so the result is "Error" with the list
     * already cleared.
     */
    public String getMapLatlon(String url) {
        try {
            Util.latLngs.clear();

                JSONObject jsonObj = new JSONObject(sendHttpGetRequest(url));



                    JSONArray jsonArray = jsonObj.getJSONArray("routes");

                    JSONObject jsonObject = jsonArray.getJSONObject(0);

                    JSONObject json_data = jsonObject.getJSONObject("overview_polyline");

                    String encodedString =  json_data.getString("points");


                    Util.latLngs.addAll(Util.decodePoly(encodedString));
                    return "Successful";

        } catch (Exception e) {

            return "Error";
        }

    }

    /**
     * Fills Util.branches from the branches endpoint. Unlike the page methods, it reads "error"
     * without a has check, so a missing key throws and returns capitalised "Error". The list is
     * cleared before the request, so any failure leaves it empty.
     */
    public String getBranches(String url) {
        try {
            Util.branches.clear();
            JSONObject jsonObj = new JSONObject(sendHttpGetRequest(url));
            String STATUS = jsonObj.getString("error");
            if (STATUS.equals("0")) {
                JSONArray jsonArray = jsonObj.getJSONArray("response");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    String branchId = json_data.getString("branchId");
                    String branchName = json_data.getString("branchName");
                    String branchAddress = json_data.getString("branchAddress");
                    String branchMail = json_data.getString("branchMail");
                    String branchPhone = json_data.getString("branchPhone");
                    String lat = json_data.getString("branchLat");
                    // The longitude key is spelled branchlong, differing in case from branchLat;
                    // it must match the server's key exactly.
                    String lon = json_data.getString("branchlong");


                    Util.branches.add(new Branche(branchId, branchName, branchAddress,branchMail,branchPhone,lat,lon));
                }
                return "Successful";

            } else {

                return jsonObj.getString("message");
            }

        } catch (Exception e) {
            return "Error";
        }

    }


    /**
     * Sends the reservation as a GET whose data travel in the url. Only the error field is read,
     * so every failure, including a non-zero code, collapses to "Error" without the server
     * message.
     */
    public String sendReservationRequest(String url) {
        try {
            JSONObject jsonObj = new JSONObject(sendHttpGetRequest(url));
            String STATUS = jsonObj.getString("error");
            if(STATUS.equals("0")){
                return "Successful";
            }
        }catch (Exception e) {


        }
        return "Error";
    }

    /**
     * Follows the same pattern as sendReservationRequest: a GET with parameters in the url,
     * returning "Successful" only when error is "0".
     */
    public String createAdres(String url) {
        try {
            JSONObject jsonObj = new JSONObject(sendHttpGetRequest(url));
            String STATUS = jsonObj.getString("error");
            if(STATUS.equals("0")){
                return "Successful";
            }
        }catch (Exception e) {


        }
        return "Error";
    }

    /**
     * The response is an object whose keys are the address ids, not an array. Example:
     * {"12":{"addressHeader":"Home",...}} yields an AddressListModel with addressId "12". Each
     * address is added with isActive "0" and also stored through addAddressToDb with just the id
     * and that flag.
     */
    public String getAddressList(String url) {
        try {
            JSONObject jsonObj = new JSONObject(sendHttpGetRequest(url));
            String STATUS = jsonObj.getString("error");
            if(STATUS.equals("0")){
                // Cleared only after a "0" status, so a failed request keeps the previous address
                // list.
                Util.addressListModels.clear();
                JSONObject response = jsonObj.getJSONObject("response");
                Iterator<String> iter = response.keys();
                while (iter.hasNext()) {

                    String dynamicKey = iter.next();

                    JSONObject jsonObjectInnerData = response.getJSONObject(dynamicKey);

                    String addressId = dynamicKey;
                    String addressHeader= jsonObjectInnerData.getString("addressHeader");
                    String nameSurname= jsonObjectInnerData.getString("nameSurname");
                    String emailAddress= jsonObjectInnerData.getString("emailAddress");
                    String phoneNumber= jsonObjectInnerData.getString("phoneNumber");
                    String addressCityProvince= jsonObjectInnerData.getString("addressCityProvince");
                    String addressDetail= jsonObjectInnerData.getString("addressDetail");
                    String addressDirection= jsonObjectInnerData.getString("addressDirection");
                    String isActive="0";

                    Util.addressListModels.add(new AddressListModel(addressId,addressHeader,nameSurname,emailAddress,phoneNumber,addressCityProvince,addressDetail,addressDirection,isActive));
                    ContentValues contentValues =new ContentValues();

                    contentValues.put("addressId",addressId);
                    contentValues.put("isActive",isActive);
                    dbOperations.addAddressToDb(addressId,contentValues);
                }

                return "Successful";
            }
        }catch (Exception e) {


        }
        return "Error";
    }


    /**
     * Resets the client and parameter list, then posts the whole order JSON as the text of one
     * form field named parameter. Returns "Successful" only when the reply's error is "0",
     * otherwise "Error".
     */
    public String sendOrder(String url, JSONObject jsonObject) {
        initializeHttpClient();
        nameValuePairs.add(new BasicNameValuePair("parameter", jsonObject.toString()));


        try {
            JSONObject jsonObj = new JSONObject(sendHttpRequest(url));
            String STATUS = jsonObj.getString("error");
            if(STATUS.equals("0")){
                return "Successful";
            }
        }catch (Exception e) {


        }
        return "Error";

    }
}
