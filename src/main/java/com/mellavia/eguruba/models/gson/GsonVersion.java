/*
 * Holds a single version string, read and written through its getter and setter.
 */
package com.mellavia.eguruba.models.gson;

public class GsonVersion {
    String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
