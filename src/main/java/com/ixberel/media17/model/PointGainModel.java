package com.ixberel.media17.model;

/**
 * One entry of the points-gained log. Timestamps are in seconds; productInfo names what paid out.
 */
public class PointGainModel {
    private String type;
    private String label;
    private int point;
    private long timestamp;
    private ProductInfo productInfo;

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public int getPoint() {
        return point;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public static class ProductInfo {
        private String productID;

        public String getProductID() {
            return productID;
        }
    }
}
