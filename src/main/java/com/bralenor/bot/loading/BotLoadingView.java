package com.bralenor.bot.loading;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * The chat row shown while the bot's answer is on its way.
 */
public class BotLoadingView extends ProgressBar {
    public BotLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
