package com.androidfung.geoip.api;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.androidfung.geoip.model.GeoIpResponseModel;
import com.google.gson.Gson;

/**
 * Replacement for the geo-IP library: one Volley request to the geo-IP server, whose URL is the
 * setting "geoip.url" (a system property), parsed into GeoIpResponseModel.
 */
public class ApiManager {
    private final RequestQueue queue;

    public ApiManager(RequestQueue queue) {
        this.queue = queue;
    }

    public void getGeoIpInfo(final Response.Listener<GeoIpResponseModel> listener, Response.ErrorListener errorListener) {
        queue.add(new StringRequest(System.getProperty("geoip.url", ""), new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                listener.onResponse(new Gson().fromJson(body, GeoIpResponseModel.class));
            }
        }, errorListener));
    }
}
