/*
 * Asks the user to confirm with an "okay" choice and reports it to whichever host implements the
 * listener. newInstance stores one flag in the arguments. When that flag is false, onAfterViews
 * swaps in the store-not-allowed wording, then wires the three buttons. onAttach and onDetach keep
 * the listener only while the fragment is attached.
 */
package com.bralenor.storecheckin.duc.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.utils.setViewGone
import com.vallerel.R

class Dcd2mgPuwConfirmationDialogFragment : BaseDialogFragment() {

    interface Dcd2mgPuwConfirmationDialogFragmentListener {
        fun onOkayGotItClicked()
    }

    companion object {
        private const val DCDG_PUW_GUARANTEE = "DCDG_PUW_GUARANTEE"

        /**
         * Keeping the flag in the arguments lets it survive the fragment being recreated. An
         * instance built with the plain constructor has no arguments, so requireArguments in
         * onAfterViews throws.
         */
        fun newInstance(dcdgPuwGuarantee: Boolean) : Dcd2mgPuwConfirmationDialogFragment {
            val fragment = Dcd2mgPuwConfirmationDialogFragment()
            val bundle = Bundle().apply {
                putBoolean(DCDG_PUW_GUARANTEE, dcdgPuwGuarantee)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppThemeDialog)
    }

    private var listener : Dcd2mgPuwConfirmationDialogFragmentListener? = null


    override fun onAttach(context: Context) {

        super.onAttach(context)
        // The parent fragment is checked first, then the hosting context. If neither implements
        // the listener, it stays null and the okay button only dismisses.
        listener = parentFragment as? Dcd2mgPuwConfirmationDialogFragmentListener
            ?: context as? Dcd2mgPuwConfirmationDialogFragmentListener

    }

    override fun onDetach() {
        // Dropping the reference stops the fragment from holding its host after it detaches.
        listener = null
        super.onDetach()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_dcd_2_mg_puw_confirmation,container, false )

    }

    private fun setUpPuwStoreNotAllow()
    {
        //hide textView2 for stores that do not allow puw
        requireView().findViewById<TextView>(R.id.dialog_dcd_2mg_puw_tv_sub_2).setViewGone()

        //set text view1
        val textView1 =  requireView().findViewById<TextView>(R.id.dialog_dcd_2mg_puw_tv_sub_1)
        textView1.text = getString(R.string.dcd_2_mg_puw_dialog_store_not_allow)
    }

    override fun onAfterViews() {
        val bundle = requireArguments()
        // getBoolean returns false for a missing key, so an absent flag also gets the not-allowed
        // text.
        if(!bundle.getBoolean(DCDG_PUW_GUARANTEE))
        {
            setUpPuwStoreNotAllow()
        }
        requireView().findViewById<ImageView>(R.id.dialog_dcd_2mg_puw_bt_close).setOnClickListener {
                dismiss()
            }
        // Only this button notifies the listener, before dismissing; close and cancel just
        // dismiss.
        requireView().findViewById<Button>(R.id.dialog_dcd_2mg_puw_bt_okay_got_it).setOnClickListener {
                listener?.onOkayGotItClicked()
                dismiss()
            }
        requireView().findViewById<Button>(R.id.dialog_dcd_2mg_puw_bt_cancel).setOnClickListener {
                dismiss()
            }

    }
}
