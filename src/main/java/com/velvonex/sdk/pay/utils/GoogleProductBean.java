/*
 * Holder of a product's store details, filled one field at a time through setters. The setters
 * return nothing, so they cannot be chained. Of the seven fields, only priceCurrencyCode has a
 * getter.
 */
package com.velvonex.sdk.pay.utils;

import com.velvonex.sdk.entity.BaseEntity;

/**
 * A product's store details as the game reads them: toString is its JSON.
 */
public class GoogleProductBean extends BaseEntity {

    private String productId;
    /**
     * productName and title are separate fields, each set through its own setter.
     */
    private String productName;
    private String productDesc;
    private String productType;
    private String title;
    /**
     * The price is kept as text, not as a number, so no arithmetic is done on it here.
     */
    private String price;
    private String priceCurrencyCode;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }
}
