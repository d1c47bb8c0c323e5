/*
 * Sends form-style requests over HTTPS and turns the JSON replies into ApiResponse objects.
 * doPost, doPut and doDelete write the joined parameters as the request body, doGet appends them
 * to the URL, and uploadFile writes a multipart body through NetUtil. Every method then reads the
 * whole reply, logs it and picks a parser. On success the requested Type decides: ApiResponse of
 * JSONObject or JSONArray is built by hand with org.json, and any other type goes through Gson. A
 * failing status is always decoded as ApiResponse of String.
 */
package com.norlebex.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpEngine {
    private static final String SERVLET_GET = "GET";
    private static final String SERVLET_POST = "POST";
    private static final String SERVLET_PUT = "PUT";
    private static final String SERVLET_DELETE = "DELETE";
    private static String TAG = HttpEngine.class.getSimpleName() + "---------->";

    /**
     * Joins the entries as key=value pairs separated by "&", in the map's iteration order, with
     * keys and values appended exactly as given. For example {a=1, b=2} yields "a=1&b=2". An empty
     * map yields "", and a null map throws NullPointerException at isEmpty.
     */
    private static String prepareParam(Map<String, String> paramMap) {
        StringBuffer params = new StringBuffer();
        if (paramMap.isEmpty()) {
            return "";
        }
        Iterator<String> it = paramMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = paramMap.get(key);
            // Only the first pair is written without a leading "&", so the result never starts or
            // ends with a separator.
            if (params.length() < 1) {
                params.append(key).append("=").append(value);
            } else {
                params.append("&").append(key).append("=").append(value);
            }
        }
        return params.toString();
    }

    // Uses the platform's default trust managers
    public static SSLSocketFactory getDefaultSslSocketFactory() {
        // A new context is built on every call. Its checked exceptions are rethrown as
        // AssertionError, so callers need not declare them.
        SSLContext sc;
        try {
            sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            return sc.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each request sets this verifier explicitly, so a change here applies to all five request
     * methods.
     */
    public static HostnameVerifier getDefaultHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    //POST
    public static ApiResponse<?> doPost(String requestUrl, Map<String, String> param, Type type) throws Exception {
        // requestUrl must use https, because any other scheme gives a connection that fails this
        // cast with ClassCastException.
        HttpsURLConnection urlConn = (HttpsURLConnection) new URL(requestUrl)
                .openConnection();
        urlConn.setRequestMethod(SERVLET_POST);

        // The parameter string is the whole body and is logged before it is sent. A null map is
        // not allowed here, unlike doGet.
        String paramStr = prepareParam(param);
        LogUtil.d(TAG, paramStr);
        urlConn.setDoInput(true);
        urlConn.setDoOutput(true);
        // The socket factory and verifier must be set before getOutputStream below, since that
        // call opens the connection.
        urlConn.setSSLSocketFactory(getDefaultSslSocketFactory());
        urlConn.setHostnameVerifier(getDefaultHostnameVerifier());
        // Writing and closing the stream sends the body. getResponseCode afterwards blocks until
        // the server answers.
        OutputStream outputStream = urlConn.getOutputStream();
        outputStream.write(paramStr.getBytes("utf-8"));
        outputStream.close();

        // Any 2xx status counts as success. The second getResponseCode call returns the value
        // already read.
        boolean isSuccess = (urlConn.getResponseCode() >= 200 && urlConn.getResponseCode() < 300);
        BufferedReader br;
        if (isSuccess) {
            br = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
        } else {
            // getErrorStream gives null when the failing reply has no body, and the
            // InputStreamReader then throws NullPointerException.
            br = new BufferedReader(new InputStreamReader(urlConn.getErrorStream()));
        }
        String line = "";
        StringBuffer sb = new StringBuffer();
        // Lines are joined without separators, which is harmless for JSON but removes the line
        // breaks from any multi-line text.
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        LogUtil.d(TAG, sb.toString());
        Gson gson = new Gson();
        if (isSuccess) {

            // Types are matched by equality, so only exactly ApiResponse of JSONObject takes this
            // branch. The body must hold a boolean "status", an object "message" and an integer
            // "error_code". Otherwise the org.json getters throw JSONException.
            if (type.equals(new TypeToken<ApiResponse<JSONObject>>() {
            }.getType())) {
                JSONObject object = new JSONObject(sb.toString());
                boolean status = object.getBoolean("status");
                JSONObject message = object.getJSONObject("message");
                int errorCode = object.getInt("error_code");
                return new ApiResponse<JSONObject>(status, message, errorCode);
            } else if (type.equals(new TypeToken<ApiResponse<JSONArray>>() {
            }.getType())) {
                // Same shape as the branch above, except that "message" must be a JSON array.
                JSONObject object = new JSONObject(sb.toString());
                boolean status = object.getBoolean("status");
                JSONArray message = object.getJSONArray("message");
                int errorCode = object.getInt("error_code");
                return new ApiResponse<JSONArray>(status, message, errorCode);
            }

            // Any other requested type is decoded by Gson straight into that type. The cast is
            // unchecked.
            return (ApiResponse<?>) gson.fromJson(sb.toString(), type);
        } else {
            // A failing reply ignores the requested type and is decoded as ApiResponse of String,
            // so callers must check the result before using its message as structured data.
            return (ApiResponse<?>) gson.fromJson(sb.toString(), new TypeToken<ApiResponse<String>>() {
            }.getType());
        }
    }

    public static ApiResponse<?> doGet(String requestUrl, Map<String, String> param, Type type) throws Exception {
        // With a null map no query string is added, while an empty map leaves a trailing "?". For
        // example, {id=5} turns requestUrl into requestUrl?id=5.
        String url = param == null ? requestUrl : requestUrl + "?"
                + prepareParam(param);

        HttpsURLConnection urlConn = (HttpsURLConnection) new URL(url)
                .openConnection();
        urlConn.setRequestMethod(SERVLET_GET);
        // This content type is sent although a GET carries no body here.
        urlConn.setRequestProperty("Content-Type", "text/html; charset=UTF-8");
        urlConn.setSSLSocketFactory(getDefaultSslSocketFactory());
        urlConn.setHostnameVerifier(getDefaultHostnameVerifier());
        // Connects explicitly after all settings are in place. getResponseCode below would also
        // connect.
        urlConn.connect();

        BufferedReader br = null;
        int status = urlConn.getResponseCode();

        // Unlike the other methods, only exactly 200 counts as success here. A 201 or 204 reply is
        // read from the error stream and decoded as ApiResponse of String.
        if (status == 200) {
            br = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
        } else {
            br = new BufferedReader(new InputStreamReader(urlConn.getErrorStream()));
        }

        String line = "";
        StringBuffer sb = new StringBuffer();
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        LogUtil.d(TAG, sb.toString());
        br.close();
        Gson gson = new Gson();
        // The same status test is repeated, so the stream read and the parser chosen always agree.
        if (status == 200) {

            if (type.equals(new TypeToken<ApiResponse<JSONObject>>() {
            }.getType())) {
                JSONObject object = new JSONObject(sb.toString());
                boolean statusO = object.getBoolean("status");
                JSONObject message = object.getJSONObject("message");
                int errorCode = object.getInt("error_code");
                return new ApiResponse<JSONObject>(statusO, message, errorCode);
            } else if (type.equals(new TypeToken<ApiResponse<JSONArray>>() {
            }.getType())) {
                JSONObject object = new JSONObject(sb.toString());
                boolean statusA = object.getBoolean("status");
                JSONArray message = object.getJSONArray("message");
                int errorCode = object.getInt("error_code");
                return new ApiResponse<JSONArray>(statusA, message, errorCode);
            }

            return (ApiResponse<?>) gson.fromJson(sb.toString(), type);
        } else {
            return (ApiResponse<?>) gson.fromJson(sb.toString(), new TypeToken<ApiResponse<String>>() {
            }.getType());
        }
    }

    //PUT
    public static ApiResponse<?> doPut(String requestUrl, Map<String, String> param, Type type) throws Exception {
        // Works step for step like doPost and differs only in the request method. Its parameters,
        // status rule and parsing are the same.
        HttpsURLConnection urlConn = (HttpsURLConnection) new URL(requestUrl)
                .openConnection();
        urlConn.setRequestMethod(SERVLET_PUT);

        String paramStr = prepareParam(param);
        LogUtil.d(TAG, paramStr);
        urlConn.setDoInput(true);
        urlConn.setDoOutput(true);
        urlConn.setSSLSocketFactory(getDefaultSslSocketFactory());
        urlConn.setHostnameVerifier(getDefaultHostnameVerifier());
        OutputStream outputStream = urlConn.getOutputStream();
        outputStream.write(paramStr.getBytes("utf-8"));
        outputStream.close();

        boolean isSuccess = (urlConn.getResponseCode() >= 200 && urlConn.getResponseCode() < 300);
        BufferedReader br;
        if (isSuccess) {
            br = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
        } else {
            br = new BufferedReader(new InputStreamReader(urlConn.getErrorStream()));
        }
        String line = "";
        StringBuffer sb = new StringBuffer();
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        LogUtil.d(TAG, sb.toString());
        Gson gson = new Gson();
        if (isSuccess) {

            if (type.equals(new TypeToken<ApiResponse<JSONObject>>() {
            }.getType())) {
                JSONObject object = new JSONObject(sb.toString());
                boolean status = object.getBoolean("status");
                JSONObject message = object.getJSONObject("message");
                int errorCode = object.getInt("error_code");
                return new ApiResponse<JSONObject>(status, message, errorCode);
            } else if (type.equals(new TypeToken<ApiResponse<JSONArray>>() {
            }.getType())) {
                JSONObject object = new JSONObject(sb.toString());
                boolean status = object.getBoolean("status");
                JSONArray message = object.getJSONArray("message");
                int errorCode = object.getInt("error_code");
                return new ApiResponse<JSONArray>(status, message, errorCode);
            }

            return (ApiResponse<?>) gson.fromJson(sb.toString(), type);
        } else {
            return (ApiResponse<?>) gson.fromJson(sb.toString(), new TypeToken<ApiResponse<String>>() {
            }.getType());
        }
    }

    //DELETE
    public static ApiResponse<?> doDelete(String requestUrl, Map<String, String> param, Type type) throws Exception {
        // Works like doPost with the DELETE method, sending the parameters as a body rather than
        // in the URL.
        HttpsURLConnection urlConn = (HttpsURLConnection) new URL(requestUrl)
                .openConnection();
        urlConn.setRequestMethod(SERVLET_DELETE);

        String paramStr = prepareParam(param);
        LogUtil.d(TAG, paramStr);
        urlConn.setDoInput(true);
        urlConn.setDoOutput(true);
        urlConn.setSSLSocketFactory(getDefaultSslSocketFactory());
        urlConn.setHostnameVerifier(getDefaultHostnameVerifier());
        OutputStream outputStream = urlConn.getOutputStream();
        outputStream.write(paramStr.getBytes("utf-8"));
        outputStream.close();

        boolean isSuccess = (urlConn.getResponseCode() >= 200 && urlConn.getResponseCode() < 300);
        BufferedReader br;
        if (isSuccess) {
            br = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
        } else {
            br = new BufferedReader(new InputStreamReader(urlConn.getErrorStream()));
        }
        String line = "";
        StringBuffer sb = new StringBuffer();
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        LogUtil.d(TAG, sb.toString());
        Gson gson = new Gson();
        if (isSuccess) {

            if (type.equals(new TypeToken<ApiResponse<JSONObject>>() {
            }.getType())) {
                JSONObject object = new JSONObject(sb.toString());
                boolean status = object.getBoolean("status");
                JSONObject message = object.getJSONObject("message");
                int errorCode = object.getInt("error_code");
                return new ApiResponse<JSONObject>(status, message, errorCode);
            } else if (type.equals(new TypeToken<ApiResponse<JSONArray>>() {
            }.getType())) {
                JSONObject object = new JSONObject(sb.toString());
                boolean status = object.getBoolean("status");
                JSONArray message = object.getJSONArray("message");
                int errorCode = object.getInt("error_code");
                return new ApiResponse<JSONArray>(status, message, errorCode);
            }

            return (ApiResponse<?>) gson.fromJson(sb.toString(), type);
        } else {
            return (ApiResponse<?>) gson.fromJson(sb.toString(), new TypeToken<ApiResponse<String>>() {
            }.getType());
        }
    }

    /**
     * Returns a raw ApiResponse. Its success and failure parsing matches doPost.
     */
    public static ApiResponse uploadFile(String httpUrl, Map<String, String> params, Map<String, File> files, Type type) throws Exception {
        HttpsURLConnection httpConn = (HttpsURLConnection) new URL(httpUrl)
                .openConnection();
        // Only the connect timeout is set, to 5000 ms. Reading the reply uses the connection's
        // default timeout.
        httpConn.setConnectTimeout(5000);
        // 设置输出输入流
        httpConn.setDoOutput(true);
        httpConn.setRequestMethod(SERVLET_POST);
        httpConn.setUseCaches(false);
        // 设置浏览器编码
        httpConn.setRequestProperty("Charset", "UTF-8");
        // 设置用户代理，
        httpConn.setRequestProperty("User-Agent", "Fiddler");
        // 设置文本内容类型，分隔符
        httpConn.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + NetUtil.BOUNDARY);
        // These settings, like the headers above, must precede getOutputStream, which opens the
        // connection.
        httpConn.setSSLSocketFactory(getDefaultSslSocketFactory());
        httpConn.setHostnameVerifier(getDefaultHostnameVerifier());
        OutputStream out = httpConn.getOutputStream();

        // The multipart parts must be written in this order, text fields, then files, then the
        // closing boundary. The boundary in the Content-Type header must be the same
        // NetUtil.BOUNDARY that the writers use.
        DataOutputStream ds = new DataOutputStream(out);

        /**
         * 写入参数到缓冲区中
         */
        NetUtil.writeStringParams(params, ds);

        /**
         * 写入文件到缓冲区中
         */
        NetUtil.writeFileParams(files, ds);

        /**
         * 写入结束符到缓冲区中
         */
        NetUtil.paramsEnd(ds);

        // DataOutputStream keeps no buffer of its own, so closing the underlying stream still
        // sends every byte written through ds.
        out.close();

        // Any 2xx status counts as success, as in doPost.
        boolean isSuccess = (httpConn.getResponseCode() >= 200 && httpConn.getResponseCode() < 300);
        //读取服务器端返回的内容
        BufferedReader br;
        if (isSuccess) {
            br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()));
        } else {
            br = new BufferedReader(new InputStreamReader(httpConn.getErrorStream()));
        }
        String line = "";
        StringBuffer sb = new StringBuffer();
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();
        LogUtil.d(TAG, sb.toString());
        Gson gson = new Gson();
        if (isSuccess) {

            if (type.equals(new TypeToken<ApiResponse<JSONObject>>() {
            }.getType())) {
                JSONObject object = new JSONObject(sb.toString());
                boolean status = object.getBoolean("status");
                JSONObject message = object.getJSONObject("message");
                int errorCode = object.getInt("error_code");
                return new ApiResponse<JSONObject>(status, message, errorCode);
            } else if (type.equals(new TypeToken<ApiResponse<JSONArray>>() {
            }.getType())) {
                JSONObject object = new JSONObject(sb.toString());
                boolean status = object.getBoolean("status");
                JSONArray message = object.getJSONArray("message");
                int errorCode = object.getInt("error_code");
                return new ApiResponse<JSONArray>(status, message, errorCode);
            }

            // After the org.json branches above, Gson decodes any other requested type.
            return (ApiResponse<?>) gson.fromJson(sb.toString(), type);
        } else {
            // A failing upload is decoded as ApiResponse of String whatever type was asked for.
            return (ApiResponse<?>) gson.fromJson(sb.toString(), new TypeToken<ApiResponse<String>>() {
            }.getType());
        }
    }
}
