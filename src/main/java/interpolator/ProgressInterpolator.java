package interpolator;

import android.animation.TimeInterpolator;

/**
 * The reward progress bar's fill: fast at first, slowing down as it reaches its value
 * (1 - (1 - t)^2).
 */
public class ProgressInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float input) {
        float remaining = 1f - input;
        return 1f - remaining * remaining;
    }
}
