/*
 * Countdown label for a coupon's remaining time. launchTimer picks the mode: up to 49 whole hours
 * it starts a one-second CountDownTimer that shows days until 48 hours remain and HH:MM:SS after
 * that, calling finishTimerCallback when it ends; longer spans just show a fixed day count with no
 * timer.
 */
package com.bralenor.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.CouponCountdownBinding
import com.vallerel.R
import java.util.concurrent.TimeUnit

class CouponCountdownView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = CouponCountdownBinding.inflate(LayoutInflater.from(context), this)
    var finishTimerCallback: (() -> Unit)? = null

    // Hours are not wrapped into days, so the first field can exceed 23; for example 3,723,000 ms
    // gives 1 h, 62 − 60 = 2 min and 3723 − 3720 = 3 s, shown as 01:02:03.
    internal fun formatMillis(millis: Long): String {
        return String.format(
            TIMER_FORMAT,
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) -
                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
            TimeUnit.MILLISECONDS.toSeconds(millis) -
                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        )
    }

    internal fun showDaysLeft(days: Int) {
        binding.countdownLabel.text = String.format(
            context.getString(R.string.coupon_countdown_remaining_days_label),
            days
        )
    }

    private fun startCountdownBySeconds(millis: Long) {
        timer = object : CountDownTimer(millis, SECONDS_TIMER_INTERVAL) {
            override fun onTick(millisUntilFinished: Long) {
                if (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) <= TIMER_CHANGE_VIEW_TYPE_THRESHOLD) {
                    binding.countdownLabel.text =
                        String.format(
                            context.getString(R.string.coupon_countdown_remaining_hours_label),
                            formatMillis(millisUntilFinished)
                        )
                } else {
                    showDaysLeft(TimeUnit.MILLISECONDS.toDays(millisUntilFinished).toInt())
                }
            }

            override fun onFinish() {
                finishTimerCallback?.invoke()
            }

        }.start()
    }

    fun launchTimer(millis: Long) {
        // Cancels any earlier timer so two timers never write the label at once.
        timer?.cancel()
        when {
            // toHours truncates, so anything under 50 hours ticks; 49.5 h ticks and first shows 2
            // days, while 72 h shows 3 days and never fires the finish callback.
            TimeUnit.MILLISECONDS.toHours(millis) <= TIMER_IN_SECONDS_THRESHOLD -> {
                startCountdownBySeconds(millis)
            }

            else -> {
                showDaysLeft(TimeUnit.MILLISECONDS.toDays(millis).toInt())
            }
        }
    }

    // Null until the first ticking launch, so cancelling before then does nothing.
    private var timer: CountDownTimer? = null

    fun cancelTimer() = timer?.cancel()

    private companion object {
        const val SECONDS_TIMER_INTERVAL = 1000L

        const val TIMER_FORMAT = "%02d:%02d:%02d"
        const val TIMER_IN_SECONDS_THRESHOLD = 49 // Hours up to which the countdown starts with seconds

        const val TIMER_CHANGE_VIEW_TYPE_THRESHOLD =
            48 * 60 * 60L // Cutoff correlates with 48 hours --> 48*60*60 seconds
    }

}
