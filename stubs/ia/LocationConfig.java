// Stand-in for the fraud-detection data collector SDK (not served): whether it may collect the
// device's location.
package ia;

public enum LocationConfig {
    COLLECT,
    SKIP
}
