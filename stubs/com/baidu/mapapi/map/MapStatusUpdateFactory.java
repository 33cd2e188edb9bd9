/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
    public static MapStatusUpdate newMapStatus(MapStatus status) {
        MapStatus.Builder change = new MapStatus.Builder();
        change.target = status.target;
        change.zoom = status.zoom == 0 ? null : status.zoom;
        change.overlook = status.overlook;
        return new MapStatusUpdate(change);
    }
}
