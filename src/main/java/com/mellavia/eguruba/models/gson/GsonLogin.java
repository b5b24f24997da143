/*
 * Plain holder filled by Gson through reflection; an answer missing a key leaves 0 or null in that
 * field.
 */
package com.mellavia.eguruba.models.gson;

/**
 * The server's answer to a login. Field names match the JSON keys user_id, name and image.
 */
public class GsonLogin {

    private int user_id;
    private String name;
    private String image;

    public int getUserId() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
