package com.bralenor.fragments.map;

/**
 * A map screen whose map type can be switched between the plain and the satellite view.
 */
public interface MapInterface {

    void setMapType(MapType type);

    /** Moves the camera back to the screen's own position, keeping the zoom. */
    void bringToCenter();

    enum MapType {
        NORMAL,
        SATELLITE
    }
}
