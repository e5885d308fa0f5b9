/*
 * Row holder for one cross-sell product. Setting its properties pushes the name, image and checked
 * state into the bound views, and checked decides whether the button is enabled.
 */
package com.bralenor.views.custom

import androidx.recyclerview.widget.RecyclerView
import app.databinding.CrossSellItemBinding
import com.bralenor.utils.AlseaUtils
import com.bralenor.utils.ImageManagerCDN

class CrossSellItemView(private val binding:CrossSellItemBinding): RecyclerView.ViewHolder(binding.root) {

    var checked = true
        set(value) {
            field = value
            onClicked()
        }

    var text: CharSequence? = null
        set(value) {
            binding.textView.text =
                    AlseaUtils.capitalizeEachWord(value?.toString().orEmpty().lowercase())
            field = value
        }

    var imageCode: String? = null
        set(imageCode) {
            ImageManagerCDN.addProductDetailImage(binding.image, imageCode)
            field = imageCode
        }

    var onClickListener: (() -> Unit)? = null
        set(value) {
            // Both the whole row and the button run the callback before toggling checked, so the
            // callback sees the pre-tap state; setting the listener again on rebind replaces the
            // earlier handlers.
            binding.root.setOnClickListener{
                value?.invoke()
                checked = !checked
                onClicked()
            }
            binding.button.setOnClickListener {
                value?.invoke()
                checked = !checked
                onClicked()
            }
            field = value
        }

    private fun onClicked(){
        binding.button.isEnabled = checked
    }
}
