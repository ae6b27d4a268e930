package com.callevex.playfit2021.smart.data.remote;

/**
 * The one place that reads the server setting. When the system property app.server.url (for
 * example http://127.0.0.1:41234) is set, it replaces the scheme and authority of every server URL
 * the app builds, keeping path and query; unset, the URL stays as the code gives it.
 */
public final class ServerUrl {

    public static final String PROPERTY = "app.server.url";

    private ServerUrl() {
    }

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', schemeEnd + 3);
        String rest = pathStart < 0 ? "/" : url.substring(pathStart);
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + rest;
    }
}
