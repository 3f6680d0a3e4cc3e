// Stand-in for support-dynamic-animation SpringAnimation (android.support.animation), written
// from the app's calls: moves a view property from its current value to the final position along
// a damped spring (started at rest), frame by frame with a ValueAnimator.
package android.support.animation;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SpringAnimation extends DynamicAnimation {

    private final View view;
    private final ViewProperty property;
    private final float finalPosition;
    private final SpringForce spring = new SpringForce();
    private ValueAnimator animator;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        this.view = view;
        this.property = property;
        this.finalPosition = finalPosition;
    }

    public SpringForce getSpring() {
        return spring;
    }

    @Override
    public void start() {
        cancel();
        final float start = property.getValue(view) - finalPosition;
        final double omega = Math.sqrt(spring.stiffness);
        final double zeta = spring.dampingRatio;
        // Runs until the envelope of the swing is under half a pixel.
        double seconds = Math.abs(start) > 0.5 ? Math.log(Math.abs(start) / 0.5) / (Math.min(zeta, 1) * omega) : 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration((long) (Math.min(seconds, 5) * 1000));
        final double duration = animator.getDuration() / 1000.0;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                double t = animation.getAnimatedFraction() * duration;
                double x;
                if (animation.getAnimatedFraction() >= 1f) {
                    x = 0;
                } else if (zeta < 1) {
                    double wd = omega * Math.sqrt(1 - zeta * zeta);
                    x = Math.exp(-zeta * omega * t) * (start * Math.cos(wd * t) + zeta * omega * start / wd * Math.sin(wd * t));
                } else {
                    x = Math.exp(-omega * t) * (start + omega * start * t); // critically damped
                }
                property.setValue(view, (float) (finalPosition + x));
            }
        });
        animator.start();
    }

    @Override
    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
