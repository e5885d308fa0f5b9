/*
 * Forwards a click to ProductBuilderQuantitySelectorView's static reduce or increase handler,
 * passing the shared count holder, label, bounds and listener unchanged, so one listener class
 * serves both buttons.
 */
package com.bralenor.product.builder.view

import android.view.View
import kotlin.jvm.internal.Ref

class QuantitySelectorClickListener(
    val countRef: Ref.IntRef,
    val selectorView : ProductBuilderQuantitySelectorView,
    val label : String,
    val minValue : Int,
    val maxValue : Int,
    val listener : ProductBuilderQuantitySelectorView.OnQuantityClickListener,
    val selector: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Only selector 0 reduces; every other value increases.
        if(selector == 0 ){
            ProductBuilderQuantitySelectorView.reduceQuantityOnClick(this.countRef, this.selectorView, this.label, this.minValue, this.maxValue, this.listener, v)
        } else {
            ProductBuilderQuantitySelectorView.increaseQuantityOnClick(this.countRef, this.selectorView, this.label, this.minValue, this.maxValue, this.listener, v)
        }
    }
}
