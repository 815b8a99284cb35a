/*
 * Shows a dialog listing DNS entries fetched from the configured API and copies the chosen entry's
 * address into a given text field. ShowDNS shows the dialog first. A worker thread then parses the
 * JSON response into row maps kept in static fields. A main-looper Handler binds those rows to the
 * list with a SimpleAdapter. Tapping a row toasts its name, sets the field to its address and
 * dismisses the dialog.
 */
package com.renvavo.DNS;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.cg004.launcher.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class mDialog {

    /**
     * Static and shared by all calls; the worker sets it and disconnects it in the finally block.
     */
    public static HttpURLConnection connection;
    /**
     * Adapter rows, each a map keyed "names" and "DNS"; reassigned on every ShowDNS call.
     */
    public static List<Map<String, String>> listitemss;
    public static Map<String, String> map;
    public static SimpleAdapter adapter;

    /**
     * Shows the dialog at once and fetches the list on a background thread, filling the dialog on
     * the UI thread when the request ends. Each call replaces the list and map held in the static
     * fields.
     */
    public static void ShowDNS(Context c, EditText dnsName) {
        Dialog dialog = new Dialog(c, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);

        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView list = dialog.findViewById(R.id.user_thread_lv);

        listitemss = new ArrayList<>();


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String requestURL = mConfig.mAPI + "dns.php?type=RTX_MODE";
                    URL url = new URL(requestURL);


                    connection = (HttpURLConnection) url.openConnection();
                    connection.setDoOutput(true);

                    InputStream is = connection.getInputStream();

                    InputStreamReader isr = new InputStreamReader(is);

                    BufferedReader reader = new BufferedReader(isr);

                    StringBuilder data = new StringBuilder();
                    String line;

                    // Joins the response lines with newlines so the whole body reaches the JSON
                    // parser.
                    while ((line = reader.readLine()) != null) {

                        data.append(line).append('\n');
                    }

                    // The body must be a top-level JSON array of objects with string fields
                    // DNSName and DNSUrl, or the JSONException is caught below.
                    JSONArray jsonarray = new JSONArray(data.toString());
                    // Reads exactly seven elements; with five, index 5 throws JSONException,
                    // leaving five rows and no failure toast.
                    for (int i = 0; i < 7; i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);


                        map = new HashMap<>();
                        map.put("names", jsonobject.getString("DNSName"));
                        map.put("DNS", jsonobject.getString("DNSUrl"));
                        listitemss.add(map);
                    }
                } catch (JSONException err) {
                    err.printStackTrace();

                } catch (MalformedURLException err) {
                    err.printStackTrace();
                } catch (IOException err) {
                    err.printStackTrace();
                } finally {
                    // Exceptions from disconnecting are swallowed so the UI update below still
                    // runs.
                    try {
                        connection.disconnect();
                    } catch (Exception err) {
                    }
                }

                // Reached after success or any caught failure, so the list is bound in both cases.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, where views must be touched; "names" and "DNS"
                        // fill tv_name and tv_dns.
                        adapter = new SimpleAdapter(c, listitemss, R.layout.itemview, new String[]{"names", "DNS"}, new int[]{R.id.tv_name, R.id.tv_dns});
                        list.setAdapter(adapter);
                        // An empty list means the fetch or parse failed before any row was added.
                        if (listitemss.isEmpty()) {
                            Toast.makeText(c, R.string.dns_list_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                View.inflate(c, R.layout.itemview, null);

                // SimpleAdapter returns the row map itself, so the worker's keys are read back
                // here.
                Map<String, Object> objitem= (Map<String, Object>) adapterView.getItemAtPosition(i);

                Toast.makeText(c, objitem.get("names").toString(), Toast.LENGTH_SHORT).show();

                dnsName.setText(objitem.get("DNS").toString());
                dnsName.setText(objitem.get("DNS").toString());

                dialog.dismiss();
            }


        });
        // Overrides the earlier true, so outside touches no longer cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

}
