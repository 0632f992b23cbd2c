/*
 * Posts a model as JSON to BASE_URL plus a method name on a new thread, then hands the reply text
 * to the callback on the main thread. On any failure it instead dismisses the dialog, toasts the
 * exception and calls error. getResult turns reply text into a reply class.
 */
package com.LORRINOR.SmallAntPro.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * 网络请求：把model以JSON POST到服务器，在主线程回调结果
 */
public class CallBack {

    //服务器地址
    public static String BASE_URL = "http://127.0.0.1:8080/";

    private static final Gson gson = new Gson();

    /**
     * Bound to the main looper, so posted callbacks may touch views.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void sendRequest(final String method, final Object model, final ResultCallback<String> callback,
                                   final Context context, final ProgressDialogManage dialogManage) {
        // Android does not allow network work on the main thread, so each request gets its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + method).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(gson.toJson(model).getBytes("UTF-8"));
                    out.close();
                    // The "\\A" delimiter makes the whole stream one token; an empty body throws
                    // here and takes the failure path.
                    final String body = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(body);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only the failure path dismisses the dialog here; on success, the
                            // callback must dismiss it.
                            dialogManage.dissmissProgressDialog();
                            Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
                            callback.error(e);
                        }
                    });
                }
            }
        }).start();
    }

    public static <T> T getResult(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
