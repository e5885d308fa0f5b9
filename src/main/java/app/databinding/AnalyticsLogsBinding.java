package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Exposes the two buttons and the log list. The Impl maps send to index 2, clear to index 3 and
 * the list to index 4.
 */
public abstract class AnalyticsLogsBinding extends androidx.databinding.ViewDataBinding {

    // Views
    public final Button clearButton;
    public final Button sendButton;
    public final RecyclerView logsRecyclerView;

    /**
     * @param root The view to which the data will be bound
     * @param clearButton The button that clears the logs
     * @param sendButton The button that sends the logs
     * @param logsRecyclerView The list of the logs
     */
    protected AnalyticsLogsBinding(View root,
                                   Button clearButton,
                                   Button sendButton,
                                   RecyclerView logsRecyclerView) {
        super((Object) null, root, 0);
        this.clearButton = clearButton;
        this.sendButton = sendButton;
        this.logsRecyclerView = logsRecyclerView;
    }
}
