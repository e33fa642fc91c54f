package com.drarilia.wallpaper.request;

/**
 * Process-wide request settings: the backend's root, the IP lookup address and the ids sent with
 * every request. The system properties wallpaper.baseUrl and wallpaper.ipUrl point a run at
 * another server.
 */
public class TAPPCont {
    /** Root of the backend, ending in "/"; request paths are appended to it. */
    public static String baseUrl = System.getProperty("wallpaper.baseUrl", "http://127.0.0.1:8080/");
    /** Answers the caller's outside IP as "ip" and its area as "data". */
    public static String ipUrl = System.getProperty("wallpaper.ipUrl", "https://qifu-api.baidubce.com/ip/local/geo/v1/district");
    /**
     * Empty until filled in. As statics, each holds one value for the whole process.
     */
    public static String unionId = "";
    public static String uid = "";
    public static String androidId = "";
    /** Cleared while a sign-in request is under way; set back when a request fails. */
    public static boolean canClickSing = true;
}
