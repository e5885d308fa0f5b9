// Stand-in for the Button merchant SDK (not served on Maven Central): an order to report, its
// amount in cents.
package com.usebutton.merchant;

public final class Order {

    private final String id;
    private final long amount;
    private final String currencyCode;

    private Order(Builder builder) {
        id = builder.id;
        amount = builder.amount;
        currencyCode = builder.currencyCode;
    }

    public String getId() {
        return id;
    }

    public long getAmount() {
        return amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public static final class Builder {
        private final String id;
        private long amount;
        private String currencyCode;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setAmount(long amount) {
            this.amount = amount;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Order build() {
            return new Order(this);
        }
    }
}
