/*
 * Static helpers for the app's network and preference state. They provide one lazily built Volley
 * request queue, a random app id kept in preferences, and a server call that sets whether bonuses
 * are shown. GetShowBonusState puts TicketsActivity.APP_ID into its URL when called, so that id
 * should be set before the call. It stores the answer both in the default preferences and in
 * TicketsActivity.SHOW_BONUSES.
 */
package com.ixbelia.megajackpot.trends.predictions.tips;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralFunctions {

    /**
     * Held statically so every caller shares one queue; it stays null until GetRequestQueue first
     * runs.
     */
    private static RequestQueue requestQueue;

    /**
     * The app's one request queue, made on the first call, so its worker threads start only once.
     */
    public static RequestQueue GetRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context is used so the long-lived static queue does not keep an
            // Activity alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Returns the id already stored under "app_id", or on first use stores a new random UUID and
     * returns that, so later calls give the same id. The editor must belong to appPrefs, or the
     * read-back finds nothing and returns null.
     */
    public static String CreateGetAppId(SharedPreferences appPrefs, SharedPreferences.Editor editor) {
        String app_id = "";
        //CHECK IF PREF CONTAINS APP ID
        if (appPrefs.contains("app_id")) {
            app_id = appPrefs.getString("app_id", null);
        } else {
            //APP_ID NOT CREATED, CREATE IT & SAVE IT AS PREF
            editor.putString("app_id", UUID.randomUUID().toString());
            // commit writes synchronously, so the getString on the next line already sees the new
            // id.
            editor.commit();
            app_id = appPrefs.getString("app_id", null);
        }
        return app_id;
    }

    /**
     * Sends an asynchronous GET and returns at once; Volley calls the listeners later with the
     * reply.
     */
    public static void GetShowBonusState(final Context context) {
        final SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit(); //GET EDITOR

        // Sends the app id as sp_gsbs and the app version as v.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Utils.URL_API + "?sp_gsbs=" + TicketsActivity.APP_ID + "&v=" + Utils.APP_VERSION,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(Utils.TAG, "GeneralFunctions GetShowBonusState onResponse: " + response);
                        try {
                            JSONObject serverResponse = new JSONObject(response);
                            // A reply without "s" or that is not JSON throws JSONException, which
                            // is caught below, so neither flag changes.
                            String statusResponse = serverResponse.getString("s");
                            // "0" turns bonuses off and "1" turns them on; any other status leaves
                            // both stored values as they were.
                            if (statusResponse.equals("0")) {
                                editor.putString("show_bonuses", "false");
                                editor.commit();
                                // Also updates the in-memory copy so running code sees the change
                                // without rereading preferences.
                                TicketsActivity.SHOW_BONUSES = "false";
                            } else {
                                if (statusResponse.equals("1")) {
                                    editor.putString("show_bonuses", "true");
                                    editor.commit();
                                    TicketsActivity.SHOW_BONUSES = "true";
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i(Utils.TAG, "GeneralFuntions SaveTokenToServer JSONException: " + e);
                        }
                    }
                }, //CONNECTION LISTENER
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure is only logged, and the previously stored flag
                        // stays in effect.
                        Log.i(Utils.TAG, "GeneralFunctions GetShowBonusState onErrorResponse: " + error);
                    }
                }
        ); //STRING REQUEST
        // Add the request to the RequestQueue.
        GetRequestQueue(context).add(stringRequest);
    }

}
