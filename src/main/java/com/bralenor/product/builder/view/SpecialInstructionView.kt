/*
 * Shows one cooking-instruction category: a label for the category and the chosen instruction
 * below it. bind resolves the category name to a string resource when one exists, picks which
 * instruction to display and attaches a click listener. trackAndNotifyTap logs an analytics event
 * and hands the option names to the Listener. updateInstructionInView lets the parent replace the
 * shown text after another option is picked. Both bind and update use tvInstruction, so
 * onAfterViews must have run first.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.view.View
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.CookingInstruction
import com.bralenor.views.custom.TextView
import com.vallerel.R
import org.springframework.util.StringUtils

class SpecialInstructionView(context: Context) : BaseLinearLayout(context) {

    private lateinit var tvInstruction: TextView

    override fun getLayoutId(): Int = R.layout.view_special_instruction

    override fun onAfterViews() {
        tvInstruction = findViewById(R.id.special_instruction_tv_instruction)
    }

    fun bind(
        instructionType: String,
        instructionsList: List<CookingInstruction>,
        selectedCookingInstructions: List<CookingInstruction>,
        defaultCookingInstructions: List<CookingInstruction>,
        listener: Listener,
    ) {
        // getIdentifier returns 0 when no string resource has this name, and then the raw type
        // text is shown instead.
        val instructionTypeLocalized =
            resources.getIdentifier(instructionType, "string", context.packageName)

        val instructionTypeText = when (instructionTypeLocalized != 0) {
            true -> getString(instructionTypeLocalized)
            false -> instructionType
        }

        findViewById<TextView>(R.id.special_instruction_tv_instruction_category)
            .text = StringUtils.capitalize(instructionTypeText)

        // Use the only selected instruction, otherwise the only default one, otherwise the first in the list
        val instruction = instructionsList.singleOrNull {
            // Choose the selected anything over default (if it's in instructionList of course)
            selectedCookingInstructions.contains(it)
        } ?: instructionsList.singleOrNull {
            // singleOrNull gives null for zero or several matches, so two selected entries in the
            // list skip to the default rule. An empty instructionsList makes the final [0] throw.
            defaultCookingInstructions.contains(it)
        } ?: instructionsList[0]

        tvInstruction.text = instruction.name

        // The click listener gets both the raw instructionType and its display text, along with
        // the full list.
        tvInstruction.setOnClickListener(
            OptionOrInstructionClickListener(1, instructionType,
                listener, instructionTypeText, instructionsList
            )
        )
    }

    fun updateInstructionInView(instruction: String) {
        tvInstruction.text = instruction
    }

    companion object {
        @JvmStatic
        fun trackAndNotifyTap(
            instructionTypeText: String,
            listener: Listener,
            instructionType: String,
            instructionsList: List<CookingInstruction>,
            v: View,
        ) {

            // The event name embeds the display text in lower case, so it changes with the device
            // language when a string resource was found.
            Analytics.Builder("Pizza Builder Details")
                .eventName(String.format("special instruction  %s clicked",
                    instructionTypeText.lowercase()))
                .build().also { Analytics.trackEvent(it) }

            // Only the names are passed on, in list order.
            listener.onInstructionTapped(instructionType, instructionsList.map { it.name })
        }
    }

    interface Listener {
        fun onInstructionTapped(instructionType: String, instructionsList: List<String>)
    }
}
