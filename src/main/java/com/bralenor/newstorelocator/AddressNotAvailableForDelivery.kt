/*
 * Shows the address the user entered and offers two ways on: go back to change the address, or
 * open the pickup store locator. The address arrives as a string extra that newInstance sets, and
 * other screens call newInstance to launch this activity. The toolbar's up arrow and the
 * add-address button both just perform back navigation.
 */
package com.bralenor.newstorelocator

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bralenor.activities.StoreLocatorPickUpActivity
import com.bralenor.views.custom.TextView
import com.bralenor.views.home.HomeRedButton
import com.vallerel.R

class AddressNotAvailableForDelivery : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_delivery_not_available_for_address)

    val addressTv = findViewById<TextView>(R.id.address_value_tv)
    val addresAddBtn = findViewById<Button>(R.id.add_address_btn)
    val pickupBtn = findViewById<HomeRedButton>(R.id.pickup_btn)
    setUpToolbar()
    addressTv.text = intent?.getStringExtra(EXTRA_ADDRESS)
    addresAddBtn.setOnClickListener {
      onBackPressed()
    }
    pickupBtn.setOnClickListener {
      // The pickup screen is started on top of this one, and this activity is not finished, so
      // back returns here.
      startActivity(Intent(this, StoreLocatorPickUpActivity::class.java))
    }
  }

  private fun setUpToolbar() {
    val toolbar = findViewById<Toolbar>(R.id.toolbar_sl)
    setSupportActionBar(toolbar)
    supportActionBar?.apply {
      this.show()
      this.setDisplayHomeAsUpEnabled(true)
      this.setHomeAsUpIndicator(R.drawable.ic_back_arrow_white)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        onBackPressed()
        // Returning true marks the up press as handled, so the superclass does not process it
        // again.
        return true
      }
    }
    return super.onOptionsItemSelected(item)
  }

  companion object {
    const val EXTRA_ADDRESS = "EXTRA_ADDRESS"

    fun newInstance(activity: Activity, address: String) {
      val intent = Intent(activity, AddressNotAvailableForDelivery::class.java)
      intent.putExtra(EXTRA_ADDRESS, address)
      activity.startActivity(intent)
    }
  }
}
