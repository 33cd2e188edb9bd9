package com.brileza.model;

/**
 * The latest app version; isu "1" asks this install to update from url.
 */
public class Version {
    private String vs;
    private String isu;
    private String url;
    private String content;

    public String getVs() {
        return vs;
    }

    public String getIsu() {
        return isu;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
