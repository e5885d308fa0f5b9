/*
 * Routes a focus change to the month or the year handler of the date dropdown input, picked by the
 * type given at construction.
 */
package com.bralenor.views.custom;

import android.view.View;

public final class DominosDateFocusListener implements View.OnFocusChangeListener {
    public final int type;
    public final DominosDateDropdownInput input;

    public DominosDateFocusListener(DominosDateDropdownInput dominosDateDropdownInput, int i) {
        this.type = i;
        this.input = dominosDateDropdownInput;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        // Type 0 means month; any other value goes to the year handler, along with the focus flag.
        switch (this.type) {
            case 0:
                DominosDateDropdownInput.onMonthFocusChanged(this.input, view, z);
                return;
            default:
                DominosDateDropdownInput.onYearFocusChanged(this.input, view, z);
                return;
        }
    }
}
