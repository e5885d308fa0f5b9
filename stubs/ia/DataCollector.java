// Stand-in for the fraud-detection data collector SDK (not served): the one collector of the
// process; it keeps the settings that the launch screen hands it and collects nothing.
package ia;

import android.content.Context;

public final class DataCollector {
    private static final DataCollector INSTANCE = new DataCollector();

    private Context context;
    private LocationConfig locationConfig = LocationConfig.SKIP;
    private int environment;
    private boolean debug;
    private boolean merchantSet;

    private DataCollector() {
    }

    /** The collector. */
    public static DataCollector getInstance() {
        return INSTANCE;
    }

    /** The context it collects in. */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Takes the app's merchant settings. */
    public void setMerchant() {
        merchantSet = true;
    }

    /** Whether the location may be collected. */
    public void setLocationCollectorConfig(LocationConfig config) {
        locationConfig = config;
    }

    /** The environment: 1 test, 2 production. */
    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    /** Debug logging. */
    public void setDebug(Boolean debug) {
        this.debug = Boolean.TRUE.equals(debug);
    }

    /**
     * Collects for the session: fails when no context or merchant was set up, else completes (the
     * stand-in gathers no device data).
     */
    public void collectForSession(String sessionId, CollectionCallback callback) {
        if (context == null || !merchantSet) {
            callback.failed(sessionId, new CollectionError("collector not set up"));
        } else {
            callback.completed(sessionId);
        }
    }
}
