/*
 * Mutable station record: an id, name, type and sort letters, each a String with its own getter
 * and setter. Every field is a String, so the Serializable marker alone lets an instance go
 * through Java serialization. Nothing here checks or normalises the values.
 */
package com.norvalia.ehome.app;

import java.io.Serializable;

public class Station implements Serializable {

    private String id;
    private String stationName;
    private String stationType;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
