/*
 * Stand-in for the Baidu map SDK's MapStatus: where the map looks and how close.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final float overlook;

    MapStatus(LatLng target, float zoom, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
    }

    public static class Builder {
        LatLng target;
        Float zoom;
        Float overlook;

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom == null ? 0 : zoom, overlook == null ? 0 : overlook);
        }

        /** The status after this change: what the builder did not set stays as it was. */
        MapStatus applyTo(MapStatus old) {
            return new MapStatus(target == null ? old.target : target, zoom == null ? old.zoom : zoom,
                    overlook == null ? old.overlook : overlook);
        }
    }
}
