/*
 * Unlike the sibling listeners, this one calls instance methods on the stored ToolBarView rather
 * than static helpers, and passes the clicked View to them.
 */
package com.bralenor.views;

import android.view.View;

// Routes a click to the ToolBarView handler selected by action.
public final class ToolBarClickListener implements View.OnClickListener {
    public final int action;
    public final ToolBarView view;

    public ToolBarClickListener(ToolBarView toolBarView, int i) {
        this.action = i;
        this.view = toolBarView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ToolBarView toolBarView = this.view;
        // 0 is the extra button, 1 is home, and any other code is cancel.
        switch (i) {
            case 0:
                toolBarView.handleExtraButtonClick(view);
                return;
            case 1:
                toolBarView.handleHomeButtonClick(view);
                return;
            default:
                toolBarView.handleCancelButtonClick(view);
                return;
        }
    }
}
