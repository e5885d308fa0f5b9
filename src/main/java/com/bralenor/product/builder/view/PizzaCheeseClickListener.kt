/*
 * Routes a click to one of four static PizzaCheeseView handlers, chosen by the selector fixed at
 * construction, passing the view, the shared reference and the clicked View.
 */
package com.bralenor.product.builder.view

import android.view.View
import kotlin.jvm.internal.Ref

class PizzaCheeseClickListener(val view : PizzaCheeseView, val ref : Ref.ObjectRef<* >, val selector : Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Selector 0 and 2 decrement and 1 increments; any other value, not only 3, increments the
        // secondary count.
        when (selector){
            0 -> {PizzaCheeseView.onDecrementPrimaryClick(this.view, this.ref, v)}
            1 -> {PizzaCheeseView.onIncrementPrimaryClick(this.view, this.ref, v)}
            2 -> {PizzaCheeseView.onDecrementSecondaryClick(this.view, this.ref, v)}
            else -> {PizzaCheeseView.onIncrementSecondaryClick(this.view, this.ref, v)}
        }
    }
}
