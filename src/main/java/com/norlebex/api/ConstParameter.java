/*
 * Holds the shared, mutable server host strings, request sub-paths and session token as static
 * fields. The base URL is joined from host and sub-path once, when the class loads.
 */
package com.norlebex.api;

public class ConstParameter {

    public static String BASE_HOST = "https://api.cloud-service.example";
    public static String BASE_HOST_BESMART_AC = "https://www.cloud-service.example";
    public static String BASE_SUB_URL = "/RiCLOUD_AC/v1/api/iOS/";
    public static String BASE_SUB_URL_NEW = "/RiCLOUD_AC/v1/api/iOS/";
    public static String BASE_URL = null;
    private static String API_KEY = "";
    private static String token = "";

    public ConstParameter() {
    }

    static {
        BASE_URL = BASE_HOST + BASE_SUB_URL;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ConstParameter.token = token;
    }

    /**
     * Chooses the host by type: 1 selects the local server, and any other value selects the remote
     * one.
     */
    public static void switchNetWork(int type) {
        if(type == 1) {
            BASE_HOST = "http://192.168.24.78:82/air_contition_for_ricloud";
        } else {
            BASE_HOST = "https://api.cloud-service.example/RiCLOUD_AC";
        }

    }
}
