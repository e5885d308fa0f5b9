/*
 * Draws one picker row: the app's label with its icon at the start, and a click that reports the
 * package name. bind resolves each part, using the values in AppData when set and otherwise asking
 * the PackageManager. getIcon turns any drawable into a square bitmap of the picker size. getName
 * throws when it has no name and the package is not installed.
 */
package com.bralenor.storecheckin.duc.dialogs.picker

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable

import androidx.core.content.res.ResourcesCompat

import com.bralenor.common.BaseLinearLayout
import com.bralenor.views.custom.TextView
import com.vallerel.R

class AppPickerLayout(
    private val listener: AppPickerLayoutListener,
    context: Context
) : BaseLinearLayout(context) {

    override fun getLayoutId(): Int {
        return R.layout.layout_app_picker
    }

    override fun onAfterViews() {}

    /**
     * Rows are recycled, so each call replaces the text, the icon and the click listener of the
     * previous item.
     */
    fun bind(app: AppData) {
        val view = getViewById(R.id.appPickerTextView) as TextView
        val packageManager = view.context.packageManager
        view.text = getName(app, packageManager)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            getIcon(app, view.resources, view.context.packageManager),
            null,
            null,
            null
        )
        setOnClickListener { listener.onPackageClicked(app.packageName) }
    }

    private fun getIcon(
        appData: AppData,
        resources: Resources,
        packageManager: PackageManager
    ): BitmapDrawable {
        val bitmap: Bitmap
        // The dimension is multiplied by the screen density, so a density of 2.0 and an offset of
        // 24 give 48.
        val pickerSize =
            (resources.displayMetrics.density * resources.getDimensionPixelOffset(R.dimen.app_picker_icon_size)).toInt()
        // A given resource id wins. Otherwise the installed app's icon is used, and
        // getApplicationIcon throws NameNotFoundException for an unknown package.
        val drawable = appData.appIconId?.let {
            ResourcesCompat.getDrawable(resources, it, null)
        } ?: packageManager.getApplicationIcon(appData.packageName)
        // A bitmap that already measures pickerSize on both sides is wrapped as is, and any other
        // size is scaled to that square.
        if (drawable is BitmapDrawable) {
            bitmap = drawable.bitmap ?: throw IllegalArgumentException("bitmap is null")
            if (pickerSize != bitmap.width || pickerSize != bitmap.height) {
                return BitmapDrawable(
                    resources,
                    Bitmap.createScaledBitmap(bitmap, pickerSize, pickerSize, true)
                )
            }
        } else {
            // Other drawables, such as vectors, are drawn onto a new ARGB canvas. Their bounds are
            // restored afterwards because the drawable object may be used elsewhere.
            val drawableBounds = drawable.bounds
            bitmap =
                Bitmap.createBitmap(pickerSize, pickerSize, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, pickerSize, pickerSize)
            drawable.draw(Canvas(bitmap))
            drawable.setBounds(
                drawableBounds.left,
                drawableBounds.top,
                drawableBounds.right,
                drawableBounds.bottom
            )
        }
        return BitmapDrawable(resources, bitmap)
    }

    /**
     * appName is used when set. Otherwise the label comes from the installed package.
     */
    private fun getName(packageData: AppData, packageManager: PackageManager): CharSequence =
        packageData.appName ?: if (isPackageExist(packageData, packageManager)) {
            packageManager.getApplicationLabel(
                packageManager.getApplicationInfo(
                    packageData.packageName,
                    PackageManager.GET_META_DATA
                )
            )
        } else {
            throw Exception("Specified package name does not exist on this device")
        }

    /**
     * Returns true only when getPackageInfo finds the package.
     */
    private fun isPackageExist(
        packageData: AppData,
        packageManager: PackageManager
    ) = try {
        packageManager.getPackageInfo(packageData.packageName, PackageManager.GET_META_DATA)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    interface AppPickerLayoutListener {
        fun onPackageClicked(packageName: String)
    }
}
