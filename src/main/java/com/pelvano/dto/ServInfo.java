/*
 * Names a server with its base and CDN addresses; the constructor sets all three and no setters
 * exist, so the values stay fixed after construction.
 */
package com.pelvano.dto;

public  class ServInfo {

    private String name;

    private String baseUrl;

    private String cdnUrl;

    public ServInfo(String name, String baseUrl, String cdnUrl){
        this.name = name;
        this.baseUrl = baseUrl;
        this.cdnUrl = cdnUrl;
    }

    public String getName() {
        return name;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }
}
