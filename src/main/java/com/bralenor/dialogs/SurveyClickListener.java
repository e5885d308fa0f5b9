/*
 * Sends a view click to one of three SurveyDialog handlers, chosen by the mode fixed at
 * construction, passing the dialog and the clicked view.
 */
package com.bralenor.dialogs;

import android.view.View;

// Routes a click to the dialog handler chosen by mode.
public final class SurveyClickListener implements View.OnClickListener {
    public final int mode;
    public final SurveyDialog dialog;

    public SurveyClickListener(SurveyDialog surveyDialog, int n) {
        this.mode = n;
        this.dialog = surveyDialog;
    }

    @Override
    public final void onClick(View view) {
        int n = this.mode;
        SurveyDialog surveyDialog = this.dialog;
        switch (n) {
            // Mode 0 evaluates and mode 1 answers no; any other value, such as 2, closes the
            // survey.
            default: {
                SurveyDialog.onCloseClick(surveyDialog, view);
                break;
            }
            case 1: {
                SurveyDialog.onNoClick(surveyDialog, view);
                break;
            }
            case 0: {
                SurveyDialog.onEvaluateClick(surveyDialog, view);
            }
        }
    }
}
