/*
 * Shows animated progress toward a reward, and the title tells how far away the reward is. The
 * caller sets the maximum with setMaxProgress, then calls setProgress with each new value. Each
 * call to setProgress animates the bar. When an animation ends at or past the maximum, the bar and
 * icon fade out, a success badge fades in and the title slides to the vertical middle. From then
 * on the maxProgressReached flag stops title updates until a lower progress resets the view.
 */
package com.bralenor.views.checkout

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralenor.views.custom.CustomTypefaceSpan
import com.vallerel.R
import app.databinding.RewardProgressBarBinding
import environment.AppEnvironment
import interpolator.ProgressInterpolator

/**
 * Progress bar towards a reward that swaps to a success badge once the maximum is reached.
 */
class RewardProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr,
) {

    private companion object {
        const val REWARDS_PROGRESS_BAR_MAX = 100

        const val PROGRESS_ANIMATION_DURATION = 500L

        const val ANIMATION_DURATION = 300L
    }

    private var maxProgressSet: Int = REWARDS_PROGRESS_BAR_MAX
    private var progressSet = 0

    /**
     * Set only after the success badge is shown, and cleared only by resetView; while true, the
     * title keeps its success text.
     */
    private var maxProgressReached: Boolean = false

    /**
     * Held so that a new setProgress call can stop the previous animation before starting its own.
     */
    private var runningProgressAnimator: ValueAnimator? = null

    private val binding: RewardProgressBarBinding =
        RewardProgressBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.progressBar.max = maxProgressSet
    }

    /**
     * While the success state is shown, only the bar's maximum changes and the title is left
     * alone.
     */
    fun setMaxProgress(max: Int) {
        maxProgressSet = max
        binding.progressBar.max = max
        if (maxProgressReached) return
        setTitle(maxProgressSet)
    }

    fun setProgress(
        progress: Int,
        differenceToMax: Double,
    ) {
        // Only a drop from a completed state restores the bar: for example, with max 100,
        // progressSet 100 and progress 40, the view resets with a title of 40 and then animates
        // down to 40.
        if (progressSet >= maxProgressSet && progress < progressSet) {
            resetView(progress)
            animateProgress(progress)
        } else {
            animateProgress(progress)
        }
        if (!maxProgressReached) {
            setTitle(differenceToMax.toInt())
        }
        // Stored after the animation starts, so the check above always compares against the
        // previous call's value.
        progressSet = progress
    }

    private fun resetView(progress: Int) {
        maxProgressReached = false
        setTitle(progress)
        binding.progressBar.visibility = View.VISIBLE
        binding.pizzaIcon.visibility = View.VISIBLE
        binding.progressBar.alpha = 1.0f
        binding.pizzaIcon.alpha = 1.0f
        binding.successBadge.visibility = View.GONE
        // Puts the title back at the top, undoing the 0.5 bias set by the success animation.
        val titleParams = binding.titleView.layoutParams as ConstraintLayout.LayoutParams
        titleParams.verticalBias = 0.0f
        binding.titleView.layoutParams = titleParams
        requestLayout()
    }

    private fun animateProgress(newProgress: Int) {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // could otherwise show the badge for a stale target.
        runningProgressAnimator?.removeAllListeners()
        runningProgressAnimator?.cancel()
        val progressAnimator =
            ValueAnimator.ofInt(binding.progressBar.progress, newProgress).apply {
                duration = PROGRESS_ANIMATION_DURATION
                interpolator = ProgressInterpolator()
                addUpdateListener { animation ->
                    binding.progressBar.progress = animation.animatedValue as Int
                }
                addListener(
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // The target is checked against the maximum at the time the animation
                            // ends, not when it started.
                            if (newProgress >= maxProgressSet) {
                                showSuccessBadge()
                                maxProgressReached = true
                            }
                        }
                    },
                )
            }
        progressAnimator.start()
        runningProgressAnimator = progressAnimator
    }

    private fun setTitle(amount: Int) {
        val amountText = amount.toString()
        val titleText = context.getString(R.string.reward_progress_bar_title, amountText)
        val spannable = SpannableString(titleText)
        val typeface = Typeface.createFromAsset(context.assets, "fonts/OneDotCd-Bold.ttf")
        // The bold span covers the '$' and the digits after it: for amount 25, it runs from the
        // '$' index to that index plus 3.
        val startIndex = titleText.indexOf('$')
        val endIndex = startIndex + amountText.length + 1
        spannable.setSpan(
            CustomTypefaceSpan(
                "",
                typeface,
                binding.titleView.textSize,
            ),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        binding.titleView.text = spannable
    }

    internal fun showSuccessBadge() {
        // The badge image is picked even on repeat calls; the return below only skips the
        // animations once the success state is already recorded.
        setTheCorrectBadge()
        if (maxProgressReached) return

        binding.titleView.text = context.getString(R.string.reward_progress_bar_title_success)
        val pizzaFadeOut = ObjectAnimator.ofFloat(binding.pizzaIcon, "alpha", 1f, 0f).apply {
            duration = ANIMATION_DURATION
        }

        val badgeFadeIn = ObjectAnimator.ofFloat(binding.successBadge, "alpha", 0f, 1f).apply {
            duration = ANIMATION_DURATION
        }

        val progressFadeOut = ObjectAnimator.ofFloat(binding.progressBar, "alpha", 1f, 0f).apply {
            duration = ANIMATION_DURATION
        }

        // The views are hidden only after the bar has fully faded; then the badge fades in and the
        // title moves to the middle.
        progressFadeOut.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)

                    binding.progressBar.visibility = View.GONE
                    binding.pizzaIcon.visibility = View.GONE
                    binding.successBadge.visibility = View.VISIBLE

                    badgeFadeIn.start()
                    animateVerticalBias(0.5f)
                }
            },
        )

        progressFadeOut.start()
        pizzaFadeOut.start()
    }

    private fun setTheCorrectBadge() {
        // Any language code starting with "en", in any case, gets the English badge.
        if (AppEnvironment.current().settings().locale().languageCode().startsWith("en", ignoreCase = true)) {
            binding.successBadge.setImageResource(R.drawable.rewards_progress_bar_success_badge_en)
        } else {
            binding.successBadge.setImageResource(R.drawable.reward_progress_bar_success_badge)
        }
    }

    internal fun animateVerticalBias(targetBias: Float) {
        val titleParams = binding.titleView.layoutParams as ConstraintLayout.LayoutParams
        val biasAnimator = ValueAnimator.ofFloat(titleParams.verticalBias, targetBias).apply {
            duration = 300
            // The layout params are read again and reassigned on every frame, because reassigning
            // them is what makes ConstraintLayout apply the new bias.
            addUpdateListener { animation ->
                val biasValue = animation.animatedValue as Float
                val constraintLayoutParams =
                    binding.titleView.layoutParams as ConstraintLayout.LayoutParams
                constraintLayoutParams.verticalBias = biasValue
                binding.titleView.layoutParams = constraintLayoutParams
                binding.titleView.requestLayout()
            }
        }
        biasAnimator.start()
    }
}
