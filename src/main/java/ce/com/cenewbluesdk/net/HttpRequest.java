/*
 * Sends HTTP GET and POST requests, each on its own new thread, and hands the outcome back on the
 * Android main thread. Each request method turns the map into URL-encoded pairs and opens an
 * HttpURLConnection with 15-second timeouts. It reads the body only when the status is HTTP 200.
 * reply packs the caller's callback with the result into a message, and the shared main-looper
 * handler unpacks it to call onSuccess or onError.
 */
package ce.com.cenewbluesdk.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * http请求
 */
public class HttpRequest {

    /**
     * Message codes that the handler compares against msg.what to choose between onSuccess and
     * onError.
     */
    int successWhat = 0;
    int errorWhat = 1;

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever worker thread posted
     * the message; all requests share this one handler.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message carries the callback and response of the request that sent it.
            Object[] data = (Object[]) msg.obj;
            RequestCallBack callback = (RequestCallBack) data[0];
            String response = (String) data[1];
            // A message whose what matches neither code is dropped, and a null callback means the
            // result is discarded.
            if (msg.what == successWhat) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            } else if (msg.what == errorWhat) {
                if (callback != null) {
                    callback.onError(response);
                }
            }
        }
    };

    /**
     * The JVM initializes Holder only on the first getInstance call, giving lazy, thread-safe
     * creation of the single instance.
     */
    private static class Holder {
        private final static HttpRequest INSTANCE = new HttpRequest();
    }

    public static HttpRequest getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Hands the request's own callback and response to the main looper.
     */
    private void reply(int what, RequestCallBack callback, String response) {
        handler.obtainMessage(what, new Object[]{callback, response}).sendToTarget();
    }

    /**
     * params must be non-null and hold no null values; either case throws inside the try and is
     * reported through onError.
     */
    public <T> void requestGet(final String url, final Map<String, String> params, final RequestCallBack<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder paramBuffer = new StringBuilder();
                try {
                    // The first pair gets "?" and later ones "&", so {a=1, b=2} appends "?a=1&b=2"
                    // to url in the map's iteration order; an empty map leaves url unchanged.
                    for (String key : params.keySet()) {
                        if (!TextUtils.isEmpty(paramBuffer)) {
                            paramBuffer.append("&");
                        } else {
                            paramBuffer.append("?");
                        }
                        paramBuffer.append(URLEncoder.encode(key, "UTF-8"));
                        paramBuffer.append("=");
                        paramBuffer.append(URLEncoder.encode(params.get(key), "UTF-8"));
                    }

                    URL targetUrl = new URL(url + paramBuffer.toString().trim());
                    HttpURLConnection conn = (HttpURLConnection) targetUrl.openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.connect();
                    // Any status other than 200, such as 201 or 404, is reported with the fixed
                    // error message and the body is not read.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        System.out.println(conn.getResponseCode());
                        InputStream inputStream = conn.getInputStream();
                        reply(successWhat, callback, convertStreamToString(inputStream));
                    } else {
                        reply(errorWhat, callback, "请求出错了");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    reply(errorWhat, callback, "请求出错了");
                }
            }
        }).start();
    }

    /**
     * Sends the pairs as the request body, joined with "&" and with no leading "?", although the
     * declared Content-Type is JSON.
     */
    public void requestPost(final String url, final Map<String, String> params, final RequestCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder paramBuffer = new StringBuilder();
                try {
                    URL targetUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) targetUrl.openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");

                    // Setting the MIME media type of the request content.
                    conn.setRequestProperty("Connection", "Keep-Alive");
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

                    for (String key : params.keySet()) {
                        if (!TextUtils.isEmpty(paramBuffer)) {
                            paramBuffer.append("&");
                        }
                        paramBuffer.append(URLEncoder.encode(key, "UTF-8"));
                        paramBuffer.append("=");
                        paramBuffer.append(URLEncoder.encode(params.get(key), "UTF-8"));
                    }

                    // URLEncoder output is ASCII, so the character count equals the byte count;
                    // {a="x y"} encodes to "a=x+y", giving a length of 5.
                    conn.setRequestProperty("Content-Length", "" + paramBuffer.toString().length());
                    conn.setDoInput(true);
                    conn.setDoOutput(true);

                    conn.connect();

                    // 封装参数,并写入服务器
                    OutputStream out = conn.getOutputStream();

                    // With an empty map nothing is written, which matches the Content-Length of 0
                    // set above.
                    if (!TextUtils.isEmpty(paramBuffer.toString())) {
                        out.write(paramBuffer.toString().getBytes());
                    }

                    // Reading the response code after the write makes the connection send the body
                    // and wait for the reply.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        System.out.println(conn.getResponseCode());
                        InputStream inputStream = conn.getInputStream();
                        reply(successWhat, callback, convertStreamToString(inputStream));
                    } else {
                        reply(errorWhat, callback, "请求出错了");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reply(errorWhat, callback, "请求出错了");
                }
            }
        }).start();
    }

    /**
     * Reads line by line and appends "\n" after each line, so "\r\n" endings become "\n" and a
     * non-empty result always ends with a newline. The stream is decoded with the platform default
     * charset. If an IOException occurs, whatever was read before it is returned.
     */
    private String convertStreamToString(InputStream is) {
        // 将输入流转化为 String 型
        StringBuffer sb = new StringBuffer();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }
}
