/*
 * Builds the zero-contact delivery section of checkout from a Contactless payload and a
 * delivery-instructions field. bindView sets up the instructions field first, then shows either an
 * optional block, where two radio buttons pick traditional or contactless delivery, or a mandatory
 * block of bullet points with a learn-more link. Both paths end in updateContactlessInst, which
 * switches the field between a 70-character, single-height mode and a 150-character mode at 1.5
 * times the height. onAfterViews must run before bindView, because the lateinit views it assigns
 * are read there.
 */
package com.bralenor.views.checkout

import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.bralenor.activities.ClaimPointsWebActivity
import com.bralenor.common.BaseLinearLayout
import com.bralenor.contactless.ContactlessType
import com.bralenor.contactless.dto.Contactless
import com.bralenor.contactless.dto.DialogData
import com.bralenor.utils.CharacterCountTextWatcher
import com.bralenor.utils.makeLink
import com.bralenor.views.custom.TextView
import com.vallerel.R

class ZeroContactView : BaseLinearLayout {
    private lateinit var etDeliveryInstructions: EditText
    private lateinit var tvDeliveryInstructionsCount: TextView
    private var textWatcher: CharacterCountTextWatcher? = null

    /**
     * Stays -1 until setUpDeliveryInstructions stores the field's layout-params height; that value
     * is the collapsed height and the base for the expanded one.
     */
    private var deliveryInstHeight: Int = -1
    /**
     * Starts true and only the optional radio group changes it, so in mandatory mode the field
     * stays multi-line and is never truncated.
     */
    private var isContactlessOrder: Boolean = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutId(): Int {
        return R.layout.view_zero_contact
    }

    override fun onAfterViews() {
        etDeliveryInstructions = getViewById<EditText>(R.id.zero_contact_et_delivery_instructions)
        tvDeliveryInstructionsCount = getViewById<TextView>(R.id.zero_contact_tv_delivery_instructions_limit_count)
    }

    fun bindView(
        contactlessType: ContactlessType,
        contactless: Contactless,
        deliveryInstructions: String?,
        isHotspotDelivery: Boolean,
        listener: ZeroContactListener
    ) {
        // The field is prepared before either branch; every type other than AVAILABLE counts as
        // mandatory.
        setUpDeliveryInstructions(
            deliveryInstructions = deliveryInstructions,
            isHotspotDelivery = (isHotspotDelivery),
            isMandatoryDelivery = (contactlessType != ContactlessType.AVAILABLE)
        )

        if (contactlessType == ContactlessType.AVAILABLE) {
            setUpOptionalView(contactless = contactless, listener = listener)
        } else {
            setUpMandatoryView(contactless = contactless, type = contactlessType, listener = listener)
        }
    }

    //region Setup
    private fun setUpMandatoryView(contactless: Contactless, type: ContactlessType, listener: ZeroContactListener) {
        // REQUIRED_CASHLESS takes requiredDeliveryInst and any other mandatory type takes
        // requiredCashEnabledDeliveryInst; the !! throws if the chosen one is null.
        val requiredInst = if (type == ContactlessType.REQUIRED_CASHLESS) {
            contactless.requiredDeliveryInst
        } else {
            contactless.requiredCashEnabledDeliveryInst
        }!!
        val tvTitle = getViewById<TextView>(R.id.zero_contact_tv_mandatory_title)
        tvTitle.text = Html.fromHtml(requiredInst.title)

        val tvPoint1 = getViewById<TextView>(R.id.zero_contact_tv_mandatory_point1)
        val tvPoint2 = getViewById<TextView>(R.id.zero_contact_tv_mandatory_point2)

        tvPoint1.text = getBulletPoint(requiredInst.option1!!)
        // Counts the first point plus the learn-more row; a non-blank option2 makes it 3.
        var totalItems = 2
        if (!requiredInst.option2.isNullOrBlank()) {
            tvPoint2.text = getBulletPoint(requiredInst.option2)
            tvPoint2.visibility = View.VISIBLE
            totalItems = 3 // Add 1 more item
        }

        val tvLearnMore = getViewById<TextView>(R.id.zero_contact_tv_mandatory_learn_more)
        tvLearnMore.text = getBulletPoint(getString(R.string.contactless_learn_more))
        tvLearnMore.makeLink(
            getString(R.string.contactless_learn_more),
            { openZeroContactLearnMore() }
        )

        getViewById<LinearLayout>(R.id.zero_contact_ll_mandatory_container).visibility = View.VISIBLE
        // Adding accessibility metadata to add current count and total count of list items
        accessibilityDresser(tvPoint1, 1, totalItems)
        if (!requiredInst.option2.isNullOrBlank()) {
            accessibilityDresser(tvPoint2, 2, totalItems)
        }
        accessibilityDresser(tvLearnMore, totalItems, totalItems)
    }

    private fun accessibilityDresser(view: TextView, position: Int, total: Int) {
        val stringPlaceholder = getString(R.string.accessibility_list_tooltip)
        // The description embeds the view's current text, so it must run after the text is set.
        val stringRes = String.format(stringPlaceholder, position, total, view.text)
        view.contentDescription = stringRes
    }

    private fun getBulletPoint(point: String): CharSequence {
        // For example "Leave at door" becomes the bullet, three tabs, then "Leave at door".
        return BULLET_STRING + point
    }

    fun openZeroContactLearnMore() {
        val url = ZERO_CONTACT_WEB_LINK
        val intent = ClaimPointsWebActivity.IntentBuilder(context)
            .putUrl(url)
            .build()
        // Starts the web screen from this view's context, pointing it at the fixed zero-contact
        // URL.
        context.startActivity(intent)
    }

    private fun setUpOptionalView(contactless: Contactless, listener: ZeroContactListener) {
        val tvTitle = getViewById<TextView>(R.id.zero_contact_tv_optional_title)
        // The !! throws when optionalDeliveryInst is null; the later reads use it without further
        // checks.
        tvTitle.text = contactless.optionalDeliveryInst!!.title

        val rbTraditional = getViewById<RadioButton>(R.id.zero_contact_rb_traditional)
        rbTraditional.text = contactless.optionalDeliveryInst.option1

        val tvTraditionalDesc = getViewById<TextView>(R.id.zero_contact_tv_traditional_desc)
        tvTraditionalDesc.text = contactless.optionalDeliveryInst.option1Desc

        val rbContactless = getViewById<RadioButton>(R.id.zero_contact_rb_contactless)
        rbContactless.text = contactless.optionalDeliveryInst.option2

        val lblLearnMore = getString(R.string.contactless_learn_more)
        // The label follows option2Desc after a space, and makeLink then turns only that label
        // into the learn-more link.
        val learnMore = "${contactless.optionalDeliveryInst.option2Desc} $lblLearnMore"
        val tvContactlessDesc = getViewById<TextView>(R.id.zero_contact_tv_contactless_desc)
        tvContactlessDesc.text = learnMore
        tvContactlessDesc.makeLink(
            lblLearnMore,
            { openZeroContactLearnMore() }
        )

        // The state is updated first so updateContactlessInst truncates and resizes by the new
        // choice; only then is the listener told.
        getViewById<RadioGroup>(R.id.zero_contact_rg_optional).setOnCheckedChangeListener {
            _, selectedId ->
            isContactlessOrder = selectedId == R.id.zero_contact_rb_contactless
            updateContactlessInst(isContactlessOrder)
            listener.onContactlessOrderSelected(isContactlessOrder)
        }

        getViewById<LinearLayout>(R.id.zero_contact_ll_optional_container).visibility = View.VISIBLE
    }

    private fun setUpDeliveryInstructions(
        deliveryInstructions: String?,
        isHotspotDelivery: Boolean,
        isMandatoryDelivery: Boolean
    ) {
        // setText runs before the 70-character filter is installed, so a longer saved instruction
        // is not cut at this point.
        val etInst = etDeliveryInstructions
        if (isHotspotDelivery) {
            val tvTitle = getViewById<TextView>(R.id.zero_contact_et_delivery_instructions_title)
            tvTitle.setText(R.string.hotspot_delivery_instructions_label)
            tvTitle.contentDescription =
                getString(R.string.hotspot_delivery_instructions_label) + " ," +
                    getString(R.string.hotspot_delivery_instruction_hint)
            etInst.setHint(R.string.hotspot_delivery_instruction_hint)
        }
        etInst.setText(deliveryInstructions)
        etInst.filters = DEFAULT_INST_LENGTH_FILTER
        etInst.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        // measure does not change layout params, so this is the height the layout declares for the
        // field.
        deliveryInstHeight = etInst.layoutParams.height

        textWatcher = CharacterCountTextWatcher(
            etInst.context,
            tvDeliveryInstructionsCount,
            (deliveryInstructions?.length.takeIf { !deliveryInstructions.isNullOrBlank() } ?: 0)
        )
        etInst.addTextChangedListener(textWatcher)
        // The lambda keeps isMandatoryDelivery from bind time, so focus only resizes the field in
        // mandatory mode.
        etInst.setOnFocusChangeListener { _, hasFocus ->
            onDeliveryInstructionsFocusChanged(hasFocus, isMandatoryDelivery)
        }
    }

    private fun onDeliveryInstructionsFocusChanged(hasFocus: Boolean, mandatoryDeliveryInst: Boolean) {
        // The character counter shows only while the field has focus.
        tvDeliveryInstructionsCount.visibility = if (hasFocus) View.VISIBLE else View.GONE
        if (mandatoryDeliveryInst) {
            updateContactlessInst(hasFocus)
        }
    }

    private fun updateContactlessInst(expandInstField: Boolean) {
        // The watcher gets the same flag before the field's filter and height change.
        textWatcher?.setLimit(expandInstField)
        if (expandInstField) {
            updateDeliveryInstView(
                fieldHeight = (deliveryInstHeight * HEIGHT_MULTIPLIER_DELIVERY_INSTRUCTIONS).toInt(),
                inputFilter = CONTACTLESS_INST_LENGTH_FILTER
            )
        } else {
            updateDeliveryInstView(
                fieldHeight = deliveryInstHeight,
                inputFilter = DEFAULT_INST_LENGTH_FILTER
            )
        }
    }

    private fun updateDeliveryInstView(fieldHeight: Int, inputFilter: Array<InputFilter>) {
        // Only for a traditional order: text over 70 characters is cut to its first 70 before the
        // 70-character filter goes back on; a 120-character entry keeps characters 0 to 69.
        if (!isContactlessOrder && etDeliveryInstructions.length() > MAX_DELIVERY_INST_LENGTH) {
            etDeliveryInstructions.setText(etDeliveryInstructions.text.subSequence(0, MAX_DELIVERY_INST_LENGTH))
        }
        with(etDeliveryInstructions) {
            // Single-line only for traditional orders; contactless keeps multi-line input.
            setSingleLine(!isContactlessOrder)
            filters = inputFilter
            // The height is written straight into the existing layout params.
            layoutParams.height = fieldHeight
        }
    }
    //endregion

    fun getDeliveryInstructions(): String = etDeliveryInstructions.text.toString().trim()

    /**
     * The view calls onContactlessOrderSelected from the optional radio group whenever the
     * selection changes.
     */
    interface ZeroContactListener {
        fun onContactlessOrderSelected(isContactless: Boolean)
        fun showContactlessInfoDialog(dialogData: DialogData)
    }

    companion object {
        private const val BULLET_STRING = "•\t\t\t"

        private const val ZERO_CONTACT_WEB_LINK = "https://shop.example/zero-contact-service/"

        /**
         * The 70-character limit applies in default mode, and longer text is truncated to it for
         * traditional orders.
         */
        private const val MAX_DELIVERY_INST_LENGTH = 70
        /**
         * This limit applies while the field is expanded for contactless delivery.
         */
        private const val MAX_DELIVERY_CONTACTLESS_INST_LENGTH = 150
        /**
         * The collapsed height is multiplied by this factor and cut to an Int when the field
         * expands.
         */
        private const val HEIGHT_MULTIPLIER_DELIVERY_INSTRUCTIONS = 1.5

        /**
         * These filter arrays live in the companion object, so every instance assigns the same
         * array objects to its field.
         */
        private val DEFAULT_INST_LENGTH_FILTER = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_DELIVERY_INST_LENGTH))
        private val CONTACTLESS_INST_LENGTH_FILTER =
            arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_DELIVERY_CONTACTLESS_INST_LENGTH))
    }
}
