/*
 * Holds the app's loaded data in static lists that RESTInteraction fills and the screens read. It
 * also has two helpers: decodePoly turns an encoded route into points, and loadImage shows a
 * picture through one shared image loader. Because the lists are static, they live as long as the
 * process, so a screen opened later sees what an earlier one loaded.
 */
package com.dravedor.mobilrestoranim.Util;

import android.widget.ImageView;

import com.dravedor.mobilrestoranim.RestInteraction.AboutModel;
import com.dravedor.mobilrestoranim.RestInteraction.MenuDishesModel;
import com.dravedor.mobilrestoranim.RestInteraction.MenuModel;
import com.dravedor.mobilrestoranim.RestInteraction.NewsModel;
import com.dravedor.mobilrestoranim.RestInteraction.PhotoGalleryModel;
import com.dravedor.mobilrestoranim.RestInteraction.SelectDictModel;
import com.dravedor.mobilrestoranim.RestInteraction.SelectDictModel1;
import com.dravedor.mobilrestoranim.model.AddressListModel;
import com.dravedor.mobilrestoranim.model.Branche;
import com.dravedor.mobilrestoranim.model.OrderTypeModel;
import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Data shared by the screens: what RESTInteraction loads, the cart counters and the device key.
 */
public class Util {

    /**
     * SplashScreen fills this before Dashboard opens, and AboutPage reads element 0.
     */
    public static ArrayList<AboutModel> aboutModels = new ArrayList<>();
    public static ArrayList<PhotoGalleryModel> galleryModels = new ArrayList<>();
    public static ArrayList<OrderTypeModel> orderTypeModels = new ArrayList<>();
    public static ArrayList<MenuModel> menuModels = new ArrayList<>();
    public static ArrayList<MenuDishesModel> menuDishesModels = new ArrayList<>();
    public static ArrayList<SelectDictModel> selectDictModels = new ArrayList<>();
    public static ArrayList<SelectDictModel1> selectDictModel1s = new ArrayList<>();
    public static ArrayList<NewsModel> newsModels = new ArrayList<>();
    public static ArrayList<Branche> branches = new ArrayList<>();
    public static ArrayList<AddressListModel> addressListModels = new ArrayList<>();
    public static ArrayList<MenuDishesModel> spinnerModels = new ArrayList<>();
    /**
     * The route points that MapBranchFragment's GetDirectionAsync draws after a successful
     * directions request.
     */
    public static ArrayList<LatLng> latLngs = new ArrayList<>();
    public static int check = 0;
    public static int totalCount = 0;
    /**
     * Set once by SplashScreen from the telephony service.
     */
    public static String deviceKey;

    /**
     * Decodes Google's encoded polyline format: per point, the latitude and longitude deltas in
     * 1e-5 degrees, each zig-zag encoded in 5-bit chunks offset by 63.
     */
    public static ArrayList<LatLng> decodePoly(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // Each pass of the outer loop reads one point as two variable-length numbers, latitude
        // first. An empty string gives an empty list.
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0, result = 0, b;
                do {
                    // A chunk is one character minus 63. The 0x20 bit says another chunk follows,
                    // and the low 5 bits are placed above the earlier ones. Input that ends inside
                    // a number throws StringIndexOutOfBoundsException.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // Undoes the zig-zag sign: an even result halves to a positive delta and an odd
                // one to a negative delta. Example: "A" is 65, so b is 2, result is 2 and the
                // delta is +1. "@" is 64, so b is 1 and the delta is ~0, which is -1.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            // The deltas add up, so each point is relative to the one before. Dividing the running
            // sum by 1E5 gives degrees.
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return points;
    }

    /**
     * Shows the image at url through Universal Image Loader, initialising the loader on first use.
     * placeholder is a drawable shown while loading; 0 shows none.
     */
    public static void loadImage(ImageView imageView, String url, int placeholder) {
        // The loader is a singleton. It is set up with the application context on the first call
        // only, so it does not hold on to the first caller's activity.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .cacheInMemory(true)
                .build();
        imageLoader.displayImage(url, imageView, options);
    }
}
