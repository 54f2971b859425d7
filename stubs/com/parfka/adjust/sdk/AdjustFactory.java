/*
 * Stand-in for the attribution SDK's factory: keeps the server base URL it is given (nothing is sent).
 */
package com.parfka.adjust.sdk;

public class AdjustFactory {

    public static String baseUrl;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
}
