/*
 * Every request goes through call, which builds the URL from mConfig.mAPI, does a blocking
 * HttpURLConnection exchange when subscribed and parses the body as one JSON object. The public
 * request methods add URL-encoded query values and map the object to PwdInfo or EpgResult. Since
 * fromCallable is lazy, nothing is sent until someone subscribes, and any exception reaches the
 * subscriber's error callback.
 */
package com.milenor.custombox.api;

import com.milenor.custombox.DB.EpgResult;
import com.milenor.custombox.DB.PwdInfo;
import com.renvavo.DNS.mConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The EPG requests to the launcher's API server. Each runs on an IO thread and delivers on the
 * main thread.
 */
public class EpgApi {

    public static Observable<PwdInfo> requestCodePwdInfo(String code) {
        return call("code_pwd.php?code=" + encode(code), null).map(EpgApi::toPwdInfo);
    }

    public static Observable<PwdInfo> requestPwdInfo(String code) {
        return call("pwd.php?code=" + encode(code), null).map(EpgApi::toPwdInfo);
    }

    public static Observable<EpgResult> requestCodePwdEpg(String username, String password) {
        return call("code_epg.php?username=" + encode(username) + "&password=" + encode(password), null)
                .map(EpgApi::toEpgResult);
    }

    public static Observable<EpgResult> requestEpg(String username, String password) {
        return call("epg.php?username=" + encode(username) + "&password=" + encode(password), null)
                .map(EpgApi::toEpgResult);
    }

    /**
     * Requests mConfig.mAPI + path: a GET, or a POST of body when it is not null. An answer other
     * than 200 is an error.
     */
    public static Observable<JSONObject> call(final String path, final String body) {
        return Observable.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(mConfig.mAPI + path).openConnection();
            try {
                // Only with a body does the connection switch to output; writing it before
                // getResponseCode sends the POST, while no body leaves the default GET.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                }
                // Any status other than 200 becomes an IOException, so the caller sees it in
                // onError rather than as data.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException(path + ": HTTP " + connection.getResponseCode());
                }
                // The \A delimiter makes the whole body one token; an empty body falls back to "",
                // which new JSONObject rejects with a JSONException.
                Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                return new JSONObject(scanner.hasNext() ? scanner.next() : "");
            } finally {
                // Disconnect runs on success and on every throw, releasing the connection.
                connection.disconnect();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }

    private static PwdInfo toPwdInfo(JSONObject json) throws Exception {
        PwdInfo info = new PwdInfo();
        // getString throws when a key is missing, which turns the whole observable into an error
        // instead of a half-filled PwdInfo.
        info.codename = json.getString("codename");
        info.codepass = json.getString("codepass");
        return info;
    }

    private static EpgResult toEpgResult(JSONObject json) throws Exception {
        EpgResult result = new EpgResult();
        // An answer without epg_listings, or an item lacking any of its four keys, fails the
        // mapping the same way.
        JSONArray listings = json.getJSONArray("epg_listings");
        for (int i = 0; i < listings.length(); i++) {
            JSONObject item = listings.getJSONObject(i);
            EpgResult.Programme p = new EpgResult.Programme();
            p.channelId = item.getLong("channel_id");
            p.title = item.getString("title");
            p.start = item.getString("start");
            p.end = item.getString("end");
            result.listings.add(p);
        }
        return result;
    }
}
