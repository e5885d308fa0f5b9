package com.bralenor.dialogs.tooltips

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.bralenor.dialogs.SimpleAlertDialog
import com.vallerel.R

/**
 * Base class for tooltip dialogs.
 *
 * Consider adding a simple way of loading a tooltip image in here;
 * if we pass the resource id for the image and an id for the view
 * that should hold the image then most, if not all, derived classes
 * will not need the initView function to be overridden
 *
 * @param layoutResource the layout to be inflated for the Dialog box
 */
open class BaseTooltipDialog(private val layoutResource : Int) : SimpleAlertDialog() {

    /**
     * The layout id is the only difference between subclasses. The dialog frame, theme and dismiss
     * wiring are shared here.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is called.
        val view = layoutInflater.inflate(layoutResource, null)
        // Runs before the dialog exists, so subclasses bind listeners on the detached view rather
        // than through the dialog.
        initView(view)

        return AlertDialog.Builder(activity, R.style.Alert_Dialog_Theme)
            .setView(view)
            .create()
    }

    // Failures in the base lifecycle calls are ignored.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        runCatching { super.onActivityCreated(savedInstanceState) }
    }

    override fun onStart() {
        runCatching { super.onStart() }
    }

    override fun onCancel(dialog: DialogInterface) {
        runCatching { super.onCancel(dialog) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        runCatching { super.onDismiss(dialog) }
    }

    /**
     * Gets the view linked to the dialog.
     *
     * By overriding this in a derived class you are saying:
     * you get the view however you want but make sure to bind
     * these listeners, attach this tag, etc. etc.
     *
     * If you do not override this then the bottom view then by
     * default we will assume that your bottom button has the id
     * "bottom_button" and if we bind that view to an click listener
     */
    protected open fun initView(view: View) {
        runCatching {
            // Layouts without a bottom_button are left as they are instead of failing.
            view.findViewById<View?>(R.id.bottom_button)?.let {
                it.setOnClickListener { dismiss() }
            }
        }
    }
}
