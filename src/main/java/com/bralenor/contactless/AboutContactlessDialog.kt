/*
 * Shows a dialog about contactless service, built from a ContactlessAboutDialog that newInstance
 * stores in the fragment arguments. onAfterViews fills the title, the button label and up to four
 * optional bullets. It also loads the image with Glide and sizes the image height from its
 * measured width. Both buttons and a cancel notify the host's Listener, which onAttach takes from
 * the context and onDetach clears.
 */
package com.bralenor.contactless

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bralenor.common.kt.BaseDialogFragment
import com.bralenor.contactless.dto.ContactlessAboutDialog
import com.bralenor.utils.ViewUtil
import com.vallerel.R

class AboutContactlessDialog : BaseDialogFragment() {

    /**
     * Implemented by the host context to learn that the dialog was closed by either button or by a
     * cancel.
     */
    interface Listener {
        fun onAboutContectlessDialogDismissed()
    }

    companion object {
        private const val EXTRA = "EXTRA"

        /**
         * Keeps the data as a Parcelable under EXTRA, so it is restored with the fragment's
         * arguments when the system recreates the dialog.
         */
        fun newInstance(dialogData: ContactlessAboutDialog) = AboutContactlessDialog().apply {

            arguments = Bundle().apply {
                putParcelable(EXTRA, dialogData)
            }
        }
    }

    private var listener: Listener? = null

    override fun onAfterViews() {
        // requireArguments and the non-null assertion both throw if the dialog was not created
        // through newInstance.
        val dialogData = requireArguments().getParcelable<ContactlessAboutDialog>(EXTRA)!!
        val ratio = ViewUtil.getAspectRatio(dialogData.resolution)
        val image = requireView().findViewById<ImageView>(R.id.dialog_about_contactless_iv)
        // Once measured, derive the image height from its width and the aspect ratio
        image.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removing the listener first makes the resize run on one pre-draw only; a
                // measured width of 900 and a ratio of 3 give a height of 300.
                image.viewTreeObserver.removeOnPreDrawListener(this)
                val finalHeight = image.measuredWidth / ratio
                image.layoutParams.height = finalHeight.toInt()
                image.requestLayout()
                return true
            }
        })
        // DiskCacheStrategy.ALL keeps both the fetched and the decoded image on disk for later
        // loads.
        Glide.with(image.context)
            .load(dialogData.imageUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
            .into(image)

        requireView().findViewById<TextView>(R.id.dialog_about_contactless_tv_title).text =
            dialogData.title
        requireView().findViewById<Button>(R.id.dialog_about_contactless_button_got_it)
            .apply {
                text = dialogData.ack
                setOnClickListener {
                    // dismiss does not go through onCancel, so the listener is called once per
                    // tap.
                    dismiss()
                    listener?.onAboutContectlessDialogDismissed()
                }
            }
        requireView().findViewById<ImageButton>(R.id.dialog_about_contactless_button_close)
            .setOnClickListener {
                dismiss()
                listener?.onAboutContectlessDialogDismissed()
            }
        // Option one is shown only when it has a non-whitespace character, while options two to
        // four are shown whenever they are non-empty, so a whitespace-only option two still shows
        // its bullet.
        dialogData.option1?.takeIf { it.isNotBlank() }?.let {
            requireView().findViewById<TextView>(R.id.dialog_about_contactless_tv_bullet_one).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.dialog_about_contactless_tv_bullet_one_text)
                .apply {
                    text = dialogData.option1
                    visibility = View.VISIBLE
                }
        }

        dialogData.option2?.takeIf { it.isNotEmpty() }?.let {
            requireView().findViewById<TextView>(R.id.dialog_about_contactless_tv_bullet_two).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<TextView>(R.id.dialog_about_contactless_tv_bullet_two_text)
                .apply {
                    text = dialogData.option2
                    visibility = View.VISIBLE
                }
        }

        dialogData.option3?.takeIf { it.isNotEmpty() }?.let {
            requireView().findViewById<TextView>(R.id.dialog_about_contactless_tv_bullet_three).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.dialog_about_contactless_tv_bullet_three_text)
                .apply {
                    text = dialogData.option3
                    visibility = View.VISIBLE
                }
        }

        dialogData.option4?.takeIf { it.isNotEmpty() }?.let {
            requireView().findViewById<TextView>(R.id.dialog_about_contactless_tv_bullet_four).apply {
                visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.dialog_about_contactless_tv_bullet_four_text).apply {
                text = dialogData.option4
                visibility = View.VISIBLE
            }

        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast leaves listener null when the host does not implement Listener; every call
        // site uses ?. so the notification is then skipped.
        listener = context as? Listener
    }

    override fun onCancel(dialog: DialogInterface) {
        // A cancel, from back press or an outside touch, bypasses the button handlers, so it
        // notifies the listener here.
        listener?.onAboutContectlessDialogDismissed()
        super.onCancel(dialog)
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
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_about_contactless, container, false)
    }

    override fun onDetach() {
        // Clearing the reference stops the dialog from calling a host it is no longer attached to.
        listener = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, once the window exists, so the dialog spans the screen width and takes
        // only the height its content needs.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
  }
}
