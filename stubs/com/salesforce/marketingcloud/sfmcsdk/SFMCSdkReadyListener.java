// Stand-in for the Salesforce Marketing Cloud SDK (not served on Maven Central).
package com.salesforce.marketingcloud.sfmcsdk;

public interface SFMCSdkReadyListener {
    void ready(SFMCSdk sdk) throws Exception;
}
