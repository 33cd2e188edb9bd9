/*
 * Stand-in for xUtils 2's RequestParams: the form fields of a request, a null value sent as empty.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> bodyParams = new ArrayList<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[]{name, value == null ? "" : value});
    }

    @Override
    public String toString() {
        StringBuilder form = new StringBuilder();
        try {
            for (String[] param : bodyParams) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form.toString();
    }
}
