/*
 * Shows a yes/no dialog whose title, message and button labels arrive as string resource ids in
 * the arguments. It reports the chosen button, with a type value, back to a listener. show builds
 * the arguments and displays the fragment, and onAfterViews fills the bound views and wires the
 * buttons. The binding lives from onCreateView to onDestroyView, and the listener from onAttach to
 * onDetach.
 */
package com.bralenor.storecheckin.duc.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import databinding.DucDialogBinding
import com.bralenor.common.kt.BaseDialogFragment
import com.vallerel.R

class DucDialogFragment : BaseDialogFragment() {

    /**
     * Each callback has an empty default body, so a host overrides only the events it needs.
     */
    interface DucDialogListener {
        fun onDucDialogYesPressed(type: DucDialogType) = Unit
        fun onDucDialogNoPressed(type: DucDialogType) = Unit
        fun onDucDialogDismissed() = Unit
    }

    companion object {
        private const val TAG = "DucDialogFragment"

        private const val BUNDLE_KEY_TITLE = "dominos/dialogs/bundle_key/title"
        private const val BUNDLE_KEY_MESSAGE = "dominos/dialogs/bundle_key/message"
        private const val BUNDLE_KEY_YES = "dominos/dialogs/bundle_key/yes"
        private const val BUNDLE_KEY_NO = "dominos/dialogs/bundle_key/no"
        private const val BUNDLE_KEY_TYPE = "dominos/dialogs/bundle_key/type"

        /**
         * Passes null for both button labels. The yes button then gets its fallback text, and the
         * no button's visibility stays as the layout sets it.
         */
        fun show(fragmentManager: FragmentManager, @StringRes title: Int?, @StringRes message: Int, type: DucDialogType) =
                show(fragmentManager, title, message, type, null, null)

        fun show(
            fragmentManager: FragmentManager,
            @StringRes title: Int?,
            @StringRes message: Int,
            type: DucDialogType,
            @StringRes yes: Int?,
            @StringRes no: Int?
        ) = DucDialogFragment().apply {
            // Null ids are stored as null values. The type enum goes in as a Serializable value
            // and is read back by a cast.
            arguments = bundleOf(
                BUNDLE_KEY_TITLE to title,
                BUNDLE_KEY_MESSAGE to message,
                BUNDLE_KEY_TYPE to type,
                BUNDLE_KEY_YES to yes,
                BUNDLE_KEY_NO to no
            )
        }.show(fragmentManager, DucDialogFragment.TAG)
    }

    private var binding: DucDialogBinding? = null

    private var listener: DucDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as? DucDialogListener
            ?: context as? DucDialogListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = DucDialogBinding.inflate(inflater, container).let {
        binding = it
        it.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onAfterViews() {
        // Without arguments, no view is filled and no button is wired.
        val arguments = arguments ?: return

        binding!!.run {
            ducDialogTitleTextView.setAndShow(BUNDLE_KEY_TITLE)
            ducDialogMessageTextView.setAndShow(BUNDLE_KEY_MESSAGE)
            noDucDialogButton.setAndShow(BUNDLE_KEY_NO)
            // Because of the fallback, the yes button always has text and is shown, even when no
            // label id was passed.
            yesDucDialogButton.setAndShow(BUNDLE_KEY_YES, getString(R.string.duc_vehicle_information_button_text))

            yesDucDialogButton.setOnClickListener {
                // The cast throws if no type was stored; both show overloads always store one.
                listener?.onDucDialogYesPressed(arguments.get(BUNDLE_KEY_TYPE) as DucDialogType)
                dismiss()
            }
            noDucDialogButton.setOnClickListener {
                listener?.onDucDialogNoPressed(arguments.get(BUNDLE_KEY_TYPE) as DucDialogType)
                dismiss()
            }
        }

        // Cancelling the dialog, for example with back, calls onDucDialogDismissed only for
        // SWITCH_TO_CARRYOUT. The button handlers call dismiss, which does not count as a cancel.
        if (arguments[BUNDLE_KEY_TYPE] as DucDialogType == DucDialogType.SWITCH_TO_CARRYOUT) {
            dialog?.setOnCancelListener {
                listener?.onDucDialogDismissed()
            }
        }
    }

    /**
     * The type travels through the arguments and comes back unchanged in the yes and no callbacks,
     * so one listener can tell the dialogs apart.
     */
    enum class DucDialogType {
        SWITCH_TO_CARRYOUT,
        NO_FUTURE_ORDERS,
        HERE_CALL_FAILED,
        VEHICLE_INFO,
        PHONE_LEGAL_INFO
    }

    /**
     * Sets the text from the string resource stored under [key], falling back to [alternateName],
     * and shows the view when there is text. Returns null when the fragment has no arguments.
     */
    private fun TextView.setAndShow(key: String, alternateName: String? = null) =
        arguments?.let { args ->
            val name = args.get(key)?.let { getString(it as Int) } ?: alternateName
            // Visibility is only ever set to VISIBLE. With no text, the view keeps whatever
            // visibility the layout gave it, and its text is set to null. For example, a null
            // title id with no fallback gives a null name and null text.
            if (name != null) visibility = View.VISIBLE
            text = name
        }
}
