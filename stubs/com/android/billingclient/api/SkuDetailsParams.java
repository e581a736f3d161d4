// Stand-in for Google Play Billing (com.android.billingclient.api): which SKUs to ask details for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a SKU type and a copied SKU list through the builder; build() here accepts an unset
 * type or list, where Play Billing throws IllegalArgumentException.
 */
public class SkuDetailsParams {
    private String skuType;
    private List<String> skusList;

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setType(String type) {
            params.skuType = type;
            return this;
        }

        public Builder setSkusList(List<String> skusList) {
            params.skusList = new ArrayList<>(skusList);
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
