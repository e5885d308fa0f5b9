// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central): makes the
// PendingIntent that opens the URL of a tapped notification.
package com.salesforce.marketingcloud;

import android.app.PendingIntent;
import android.content.Context;

public interface UrlHandler {
    PendingIntent handleUrl(Context context, String url, String urlSource);
}
