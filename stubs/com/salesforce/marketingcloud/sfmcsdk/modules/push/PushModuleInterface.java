// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central): the push module
// that SFMCSdk.mp hands out.
package com.salesforce.marketingcloud.sfmcsdk.modules.push;

import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

public interface PushModuleInterface {
    PushMessageManager getPushMessageManager();

    RegistrationManager getRegistrationManager();
}
