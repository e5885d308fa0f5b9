// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central): the SDK's front,
// ready once MarketingCloudSdk.init has run; it hands out the push module and keeps the contact's
// profile id.
package com.salesforce.marketingcloud.sfmcsdk;

import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleReadyListener;

public final class SFMCSdk {

    private static final SFMCSdk INSTANCE = new SFMCSdk();

    private String profileId;

    private SFMCSdk() {
    }

    public static void requestSdk(SFMCSdkReadyListener listener) {
        MarketingCloudSdk.requestSdk(sdk -> {
            try {
                listener.ready(INSTANCE);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void mp(PushModuleReadyListener listener) {
        MarketingCloudSdk.requestSdk(listener::ready);
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String id) {
        profileId = id;
    }
}
