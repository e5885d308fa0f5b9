/*
 * Supplies ViewPager2 with one page per coupon in list, each a CouponFragment built from the page
 * position and that coupon.
 */
package com.bralenor.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bralenor.cart.CouponFragment
import com.bralenor.ecommerce.order.models.coupon.Coupon

class SlidePagerAdapter(fragment: FragmentActivity,val list: ArrayList<Coupon>) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = list.size

    /**
     * Called lazily by FragmentStateAdapter as pages are needed, so list must still hold an entry
     * at every position below its size.
     */
    override fun createFragment(position: Int): Fragment = CouponFragment.newInstance(position,list[position])

}
