// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central).
package com.salesforce.marketingcloud.sfmcsdk.modules.push;

public interface PushModuleReadyListener {
    void ready(PushModuleInterface pushModule);
}
