package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing: the products a query asks for.
 */
public class SkuDetailsParams {
    final List<String> skus;

    private SkuDetailsParams(List<String> skus) {
        this.skus = skus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> skus;

        public Builder setSkusList(List<String> skus) {
            this.skus = skus;
            return this;
        }

        /**
         * The stand-in store sells in-app products only.
         */
        public Builder setType(String type) {
            // The type is dropped, while the library queries only products of the given type.
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skus);
        }
    }
}
