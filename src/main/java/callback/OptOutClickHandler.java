package callback;

/** What a binding does when its bound button is clicked (see OptOutClickListener). */
public interface OptOutClickHandler {
    void onClick();
}
