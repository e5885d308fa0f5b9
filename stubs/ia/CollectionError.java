// Stand-in for the fraud-detection data collector SDK (not served): why a collection failed.
package ia;

public final class CollectionError {
    private final String description;

    public CollectionError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
