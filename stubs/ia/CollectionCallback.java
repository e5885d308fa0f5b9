// Stand-in for the fraud-detection data collector SDK (not served): told how a session's
// collection ended.
package ia;

public interface CollectionCallback {
    void completed(String sessionId);

    void failed(String sessionId, CollectionError error);
}
