// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central): the settings that
// MarketingCloudSdk.init takes, with the notification builder and the handler of the URL that a
// tapped notification opens.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public final class MarketingCloudConfig {

    final NotificationCustomizationOptions notificationOptions;
    final UrlHandler urlHandler;

    private MarketingCloudConfig(Builder builder) {
        notificationOptions = builder.notificationOptions;
        urlHandler = builder.urlHandler;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private NotificationCustomizationOptions notificationOptions;
        private UrlHandler urlHandler;

        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) {
            notificationOptions = options;
            return this;
        }

        public Builder setUrlHandler(UrlHandler handler) {
            urlHandler = handler;
            return this;
        }

        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig(this);
        }
    }
}
