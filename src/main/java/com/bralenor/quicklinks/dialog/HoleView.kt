/*
 * Draws a half-transparent dark overlay with up to two clear circular holes through which the
 * views beneath stay visible. Each frame is built in an offscreen bitmap: it is wiped, dimmed and
 * punched with CLEAR-mode circles, and the result is copied onto the view's canvas. Callers set
 * hole positions through punchOneHole or punchTwoHoles, which trigger the redraw.
 */
package com.bralenor.quicklinks.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils

class HoleView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()
    private val paintTrans: Paint = Paint()
    private var holePaint: Paint = Paint()
    private var bitmap: Bitmap? = null
    private var layer: Canvas? = null
    private var firstHolePosition: HolePosition
    private var secondHolePosition: HolePosition

    init {
        // Alpha is 255 * 0.5 = 127.5, truncated to 127, over the black RGB of Color.TRANSPARENT,
        // which gives half-opaque black.
        paint.color = ColorUtils.setAlphaComponent(Color.TRANSPARENT, (255 * 0.5).toInt())
        paintTrans.color = Color.TRANSPARENT
        paintTrans.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        holePaint.color = Color.TRANSPARENT
        holePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        firstHolePosition = HolePosition(0f, 0f, 0f)
        secondHolePosition = HolePosition(0f, 0f, 0f)
    }

    private fun configureBitmap() {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        layer = Canvas(bitmap!!)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bitmap is created on the first draw, sized to the view's width and height at that
        // moment.
        if (bitmap == null) {
            configureBitmap()
        }
        // The offscreen bitmap persists between frames, so it is cleared first; otherwise holes
        // from earlier positions would stay visible.
        layer?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paintTrans)
        layer?.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        layer?.drawCircle(firstHolePosition.x, firstHolePosition.y, firstHolePosition.r, holePaint)
        // A zero radius means no second hole was set
        if (secondHolePosition.r != 0f) {
            layer?.drawCircle(
                secondHolePosition.x,
                secondHolePosition.y,
                secondHolePosition.r,
                holePaint
            )
        }
        canvas.drawBitmap(bitmap!!, 0f, 0f, paint)
    }

    fun punchOneHole(holePosition: HolePosition) {
        // The second hole is left unchanged, so one set earlier by punchTwoHoles stays drawn.
        firstHolePosition = holePosition
        invalidate()
    }

    fun punchTwoHoles(
        firstHolePosition: HolePosition,
        secondHolePosition: HolePosition
    ) {
        this.firstHolePosition = firstHolePosition
        this.secondHolePosition = secondHolePosition
        invalidate()
    }
}
