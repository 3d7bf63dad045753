package com.quadeto.aiteba.aitebabeen;

/**
 * A member of a group buy: name and avatar url.
 */
public class AiFindDetileBeen {
    /**
     * Not Serializable, so it cannot go whole into an Intent extra.
     */
    private String username;
    private String uimg;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUimg() {
        return uimg;
    }

    public void setUimg(String uimg) {
        this.uimg = uimg;
    }
}
