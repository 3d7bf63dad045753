/*
 * Holds one banner's pk and picture url as Strings, null until set; unlike most beans here, it is
 * not Serializable.
 */
package com.quadeto.aiteba.aitebabeen;

/**
 * A banner picture of the services tab.
 */
public class AiFindServiceBannar {
    private String pk;
    private String url;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
