package com.cynotro.common.net;

/**
 * One request for HttpLoader: method 1 is a GET with every parameter in url, method 2 a POST of
 * the JSON text in body. An empty url marks a request that failed to build.
 */
public class ApiResult {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    public int method = METHOD_GET;

    public String url;

    public String body;
}
