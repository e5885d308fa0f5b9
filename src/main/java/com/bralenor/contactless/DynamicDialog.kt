/*
 * Shows a full-screen dialog with a title, a description, an acknowledge button and a numbered
 * list of DialogContent items. All of these come from a DialogData that newInstance stores in the
 * arguments. DynamicDialogItemAdapter draws the list. Both buttons only dismiss the dialog and
 * notify no one.
 */
package com.bralenor.contactless

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.contactless.dto.DialogData
import com.vallerel.R

class DynamicDialog : BaseDialogFragment() {

    companion object {
        private const val EXTRA = "EXTRA"

        fun newInstance(dialogData: DialogData) = DynamicDialog().apply {
            arguments = Bundle().apply {
                putParcelable(EXTRA, dialogData)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_dynamic, container, false)
    }

    override fun onAfterViews() {
        // Throws if the dialog was built without newInstance, since the arguments or the parcel
        // under EXTRA are then missing.
        val dynamicDialogData = arguments?.getParcelable<DialogData>(EXTRA)!!

        view!!.findViewById<TextView>(R.id.dialog_dynamic_tv_title).text = dynamicDialogData.title
        view!!.findViewById<TextView>(R.id.dialog_dynamic_tv_description).text = dynamicDialogData.initialDesc
        view!!.findViewById<Button>(R.id.dialog_dynamic_button_ack).apply {
            text = dynamicDialogData.ack
            setOnClickListener { dismiss() }
        }
        view!!.findViewById<ImageButton>(R.id.dialog_dynamic_button_close).setOnClickListener { dismiss() }
        // With nested scrolling off, the list does not pass its scrolls to a nested-scrolling
        // parent; setHasFixedSize tells RecyclerView that item changes will not change its own
        // size.
        view!!.findViewById<RecyclerView>(R.id.dialog_dynamic_rv).apply {
            ViewCompat.setNestedScrollingEnabled(this, false)
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@DynamicDialog.context)
            // content must be non-null or this throws; the adapter gets the list once and is never
            // updated.
            adapter = DynamicDialogItemAdapter(dynamicDialogData.content!!)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the window exists; unlike AboutContactlessDialog, the height also
        // fills the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }
}
