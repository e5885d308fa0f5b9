package callback;

import android.view.View;

/** The click listener that a binding sets on its bound button: it hands the click to the binding. */
public final class OptOutClickListener implements View.OnClickListener {
    private final OptOutClickHandler handler;

    public OptOutClickListener(OptOutClickHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.onClick();
    }
}
