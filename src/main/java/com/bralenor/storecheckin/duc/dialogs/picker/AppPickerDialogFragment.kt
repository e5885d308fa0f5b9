/*
 * Shows a bottom sheet of the apps passed in its arguments and reports the chosen package to its
 * parent fragment. onCreateView creates the binding, and onViewCreated then builds the adapter
 * with this fragment as the row listener. A row click is passed to the parent, then the sheet
 * closes.
 */
package com.bralenor.storecheckin.duc.dialogs.picker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import app.databinding.DialogAppPickerBinding

class AppPickerDialogFragment : BottomSheetDialogFragment(), AppPickerLayout.AppPickerLayoutListener {

    private var binding: DialogAppPickerBinding? = null
    private var listener: AppPickerListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when there is no parent fragment or it does not implement AppPickerListener,
        // and then a click only dismisses.
        listener = parentFragment as? AppPickerListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onViewCreated dereferences binding with !!, so it depends on this assignment running
        // first.
        binding = DialogAppPickerBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onPackageClicked(packageName: String) {
        listener?.onPackageClicked(packageName)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments must hold a parcelable list under this key, or this line throws.
        binding!!.list.adapter = AppPickerAdapter(
            this,
            arguments?.getParcelableArrayList<AppData>("KEY_DIALOG_APP_LIST")!!
        )
    }

    interface AppPickerListener {
        fun onPackageClicked(packageName: String)
    }
}
