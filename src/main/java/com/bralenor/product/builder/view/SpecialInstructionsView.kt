/*
 * Lays out one SpecialInstructionView per entry of a category-to-instructions map, with dividers
 * between them, and relays each row's tap to its own Listener. It registers itself as every row's
 * listener, so taps flow from the row to onInstructionTapped and then to the stored listener.
 * updateInstructionInView finds a row again by the map's key order, so it needs the same map, in
 * the same iteration order, that was bound.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.LinearLayout
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.CookingInstruction
import com.bralenor.views.DividerView
import com.vallerel.R
import java.util.Locale

class SpecialInstructionsView(context: Context) :BaseLinearLayout(context),SpecialInstructionView.Listener{

    private lateinit var llContainer: LinearLayout
    /**
     * Set by bindInstructions; a tap arriving before that hits an uninitialized lateinit and
     * throws.
     */
    private lateinit var listener:Listener

    override fun getLayoutId(): Int = R.layout.view_special_instructions

    override fun onAfterViews() {
        llContainer = findViewById(R.id.special_instructions_ll_main)
    }

    fun bindSectionHeader(number: Int?) {
        val header = findViewById<SectionHeader>(R.id.special_instructions_cv_header)
        val title = getString(R.string.special_instructions).uppercase(Locale.ROOT)
        header.bind(number, title)
    }

    fun bindInstructions(
        cookingInstructionsMap: Map<String, List<CookingInstruction>>,
        selectedCookingInstructions: List<CookingInstruction>,
        defaultCookingInstructions: List<CookingInstruction>,
        listener: Listener,
    ){
        this.listener=listener

        cookingInstructionsMap.entries.forEachIndexed { index, entry ->
            SpecialInstructionView(context).apply {

                // The row is handed already-localized text as its instructionType, so taps report
                // the display text rather than the map key.
                val instructionTypeLocalized = resources.getIdentifier(entry.key, "string",
                    context.packageName)
                val instructionTypeText = when (instructionTypeLocalized != 0) {
                    true -> getString(instructionTypeLocalized)
                    false -> entry.key
                }

                bind(instructionTypeText, entry.value, selectedCookingInstructions,
                    defaultCookingInstructions, this@SpecialInstructionsView)
                llContainer.addView(this)
                // Example: a map with three entries gives instruction, divider, instruction,
                // divider, instruction.
                if (index != cookingInstructionsMap.count() - 1) {
                    llContainer.addView(DividerView(context))
                }
            }
        }
    }

    fun updateInstructionInView(
        cookingInstructionsMap: Map<String, List<CookingInstruction>>,
        instructionType: String,
        instruction:String
    ){
        // Tries the raw key first, then the localized form, because rows report localized text. If
        // neither matches, the index is -1, entryIndex becomes -2, getChildAt returns null and the
        // line below throws.
        val keyIndex = cookingInstructionsMap.keys.indexOf(instructionType).takeIf { it >= 0 }
            ?: cookingInstructionsMap.keys.indexOfFirst { localizedType(it) == instructionType }
        // Every instruction view is followed by a divider
        val entryIndex: Int = keyIndex *2
        // Example: the key at index 2 maps to child 4.
        val childAt = llContainer.getChildAt(entryIndex)?:throw IndexOutOfBoundsException("Index: $entryIndex, Size: ${llContainer.childCount}")
        (childAt as SpecialInstructionView).updateInstructionInView(instruction)
    }

    /**
     * Uses the same resource lookup as bindInstructions, so names reported by rows can be matched
     * back to keys.
     */
    private fun localizedType(key: String): String {
        val id = resources.getIdentifier(key, "string", context.packageName)
        return if (id != 0) getString(id) else key
    }

    override fun onInstructionTapped(instructionType: String, instructionsList: List<String>) {
        listener.onSpecialInstructionsTapped(instructionType, instructionsList)
    }

    interface Listener{
        fun onSpecialInstructionsTapped(instructionType: String, instructionsList: List<String>)
    }
}
