/*
 * Shows a no-title driver safety dialog that the user cannot close by tapping outside it. It logs
 * a page view once the views are ready, and its single button logs a "Track My Pizza" event and
 * then dismisses the dialog.
 */
package com.bralenor.tracker.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.bralenor.analytics.Analytics
import com.bralenor.common.kt.BaseDialogFragment
import com.vallerel.R

public class DriverSafetyDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_driver_safety, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    /**
     * Besides the style set in onCreate, the title feature is also removed on the dialog itself.
     * Turning off cancel on outside touch means the user must close it with the button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onAfterViews() {
        Analytics.trackPageView(Analytics.Builder("Driver Safety Callback Dialog").build())

        // This button is the only control the dialog wires up. It logs its event before
        // dismissing.
        view!!.findViewById<Button>(R.id.dialog_driver_safety_bt).setOnClickListener {
            Analytics.trackEvent(
                Analytics.Builder("Driver Safety Callback Dialog")
                    .eventName("Track My Pizza")
                    .build())
            dismiss()
        }
    }

    companion object {
        fun newInstance(): DriverSafetyDialog {
            return DriverSafetyDialog()
        }
    }
}
