package com.bralenor.fragments.map;

/**
 * A map screen whose map type can be switched between the plain and the satellite view.
 */
public interface MapInterface {

    void setMapType(MapType type);

    enum MapType {
        NORMAL,
        SATELLITE
    }
}
