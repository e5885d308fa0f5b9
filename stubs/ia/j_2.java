// Stand-in for the fraud-detection data collector SDK (not served): the one collector of the
// process; it keeps the settings that the launch screen hands it and collects nothing.
package ia;

import android.content.Context;

public final class j_2 {
    private static final j_2 INSTANCE = new j_2();

    private Context context;
    private i_2 locationConfig = i_2.SKIP;
    private int environment;
    private boolean debug;
    private boolean merchantSet;

    private j_2() {
    }

    /** The collector. */
    public static j_2 m() {
        return INSTANCE;
    }

    /** The context it collects in. */
    public void n(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Takes the app's merchant settings. */
    public void r() {
        merchantSet = true;
    }

    /** Whether the location may be collected. */
    public void q(i_2 config) {
        locationConfig = config;
    }

    /** The environment: 1 test, 2 production. */
    public void p(int environment) {
        this.environment = environment;
    }

    /** Debug logging. */
    public void o(Boolean debug) {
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
