/*
 * Read-only holder for the home screen's data, with no setters, so nothing in this class changes
 * it after it is built. The nested banner pairs an imgUrl with an h5Url.
 */
package com.brileza.model;

import java.util.List;

/**
 * The home screen's data: nearby lots, banners and the unread message count.
 */
public class MainFragmentModol {
    /**
     * These lists have no default, so they are null unless a value was assigned.
     */
    private List<Parking> parkingLotList;
    private List<banner> bannerList;
    private int status1MessageCount;

    public List<Parking> getParkingLotList() {
        return parkingLotList;
    }

    public List<banner> getBannerList() {
        return bannerList;
    }

    public int getStatus1MessageCount() {
        return status1MessageCount;
    }

    /**
     * It is static, so a banner can be created without a MainFragmentModol instance.
     */
    public static class banner {
        private String imgUrl;
        private String h5Url;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getH5Url() {
            return h5Url;
        }
    }
}
