/*
 * Builds the backend request URLs and sends each one as a GET through a single lazily created
 * Volley queue. The reply body is handed to a VolleyResponse as text, or the error is handed to it
 * instead. Fixed endpoints join the base_url string resource with a path and encoded query values,
 * while the link-based calls send a caller-given link unchanged. Every public method goes through
 * get, so the queue is set up on whichever call comes first.
 */
package myapp.itstudio.apis;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mydream786.ringtones.R;

import myapp.itstudio.interfaces.VolleyResponse;

/**
 * The app's backend calls. Each one is a GET whose body is handed to the callback as text, on one
 * request queue for the whole app. Fixed paths hang off the base_url string resource; the other
 * calls take a link from the all_apis_links list.
 */
public class SharepeepApi {

    /**
     * The queue is shared by every call and created on first use, so all later requests, from any
     * screen, go on this one queue.
     */
    private static RequestQueue requestQueue;

    /**
     * Builds the queue from the application context, so the static field never holds an activity.
     * The request is only queued here, and nothing waits for it; Volley delivers both callbacks on
     * the main thread.
     */
    private static void get(Context context, String url, VolleyResponse volleyResponse) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(new StringRequest(Request.Method.GET, url, volleyResponse::onResponse, volleyResponse::onErrorResponse));
    }

    /**
     * Paths are appended straight after this string, so it must end in a slash: a value ending in
     * "api/" plus "categories" gives "api/categories".
     */
    private static String baseUrl(Context context) {
        return context.getString(R.string.base_url);
    }

    // Callers already turn spaces into %20, so "%" is left as it is while the rest is encoded.
    private static String encode(String value) {
        // Reserved characters are escaped, so a cid of "a&b" becomes "a%26b" and cannot start a
        // second query parameter. A null value gives null, which string joining turns into the
        // text "null".
        return Uri.encode(value, "%");
    }

    public static void getAllApisLinks(Context context, VolleyResponse volleyResponse) {
        get(context, baseUrl(context) + "all_apis_links", volleyResponse);
    }

    public static void getNaatKhuwanList(Context context, VolleyResponse volleyResponse) {
        get(context, baseUrl(context) + "naat_khuwan_list", volleyResponse);
    }

    /**
     * Only the name is encoded, so "naats?name=" itself stays literal.
     */
    public static void getNaatsList(Context context, String name, VolleyResponse volleyResponse) {
        get(context, baseUrl(context) + "naats?name=" + encode(name), volleyResponse);
    }

    public static void getCategories(Context context, VolleyResponse volleyResponse) {
        get(context, baseUrl(context) + "categories", volleyResponse);
    }

    public static void getCategoryList(Context context, String cid, VolleyResponse volleyResponse) {
        get(context, baseUrl(context) + "category_list?cid=" + encode(cid), volleyResponse);
    }

    /**
     * Each value is encoded on its own so that the joining "&" and "=" stay literal. Digits, "."
     * and "-" pass through, so "24.86" and "-67.01" are sent unchanged.
     */
    public static void getPrayerTimes(Context context, String latitude, String longitude, String method, String school, VolleyResponse volleyResponse) {
        get(context, baseUrl(context) + "prayer_times?latitude=" + encode(latitude) + "&longitude=" + encode(longitude)
                + "&method=" + encode(method) + "&school=" + encode(school), volleyResponse);
    }

    /**
     * Sends the link exactly as given, with no base_url and no encoding. This call and the
     * link-based calls below differ only in name.
     */
    public static void getRecitersList(Context context, String url, VolleyResponse volleyResponse) {
        get(context, url, volleyResponse);
    }

    public static void getTranslationsList(Context context, String url, VolleyResponse volleyResponse) {
        get(context, url, volleyResponse);
    }

    public static void getBayansList(Context context, String url, VolleyResponse volleyResponse) {
        get(context, url, volleyResponse);
    }

    public static void getQuranList(Context context, String url, VolleyResponse volleyResponse) {
        get(context, url, volleyResponse);
    }

    public static void getBannerImagesList(Context context, String url, VolleyResponse volleyResponse) {
        get(context, url, volleyResponse);
    }

    public static void getAppAds(Context context, String url, VolleyResponse volleyResponse) {
        get(context, url, volleyResponse);
    }

    public static void getAdMobIds(Context context, String url, VolleyResponse volleyResponse) {
        get(context, url, volleyResponse);
    }

    public static void getIslamicDuas(Context context, String url, VolleyResponse volleyResponse) {
        get(context, url, volleyResponse);
    }

    public static void getLiveChannelsApi(Context context, String url, VolleyResponse volleyResponse) {
        get(context, url, volleyResponse);
    }

    public static void getWallpapers(Context context, String url, VolleyResponse volleyResponse) {
        get(context, url, volleyResponse);
    }
}
