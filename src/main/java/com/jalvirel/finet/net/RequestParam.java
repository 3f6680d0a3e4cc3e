package com.jalvirel.finet.net;

/**
 * One request parameter: HttpUtil puts key/value into the JSON body, or appends the value as a
 * path segment for GET. The value keeps its type (a number stays a JSON number).
 */
public class RequestParam {
    private String key;
    private Object value;

    public RequestParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
