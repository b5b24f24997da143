/*
 * Builds two view animations from the platform's Animation classes: a decelerating 300 ms fade-in,
 * and a horizontal squash flip applied through a ViewAnimator's out and in animations. The flip
 * splits the given duration into two halves. First the current child's width scales to zero around
 * its centre, then the next child's width grows back from zero, with the in animation delayed so
 * the halves run one after the other.
 */
package com.mellavia.eguruba.helpers;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ViewAnimator;

/**
 * Small view animations for the flash cards.
 */
public class AnimationFactory {

    private static final long FADE_DURATION = 300L;

    /**
     * The way a card turns over. The horizontal flip used here looks the same either way.
     */
    public enum FlipDirection {
        LEFT_RIGHT
    }

    /**
     * Makes view visible and fades it in from transparent.
     */
    public static void fadeIn(View view) {
        Animation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_DURATION);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fadeIn);
    }

    /**
     * Flips viewAnimator to its next child, wrapping after the last. The shown child shrinks to an
     * edge-on line in the first half of duration, and the next one grows back in the second half.
     */
    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir, long duration) {
        // Integer division, so an odd duration loses a millisecond: for example, 501 gives two
        // halves of 250.
        long half = duration / 2;

        // X scales from 1 to 0 while Y stays at 1, pivoting on the view's centre, so the card
        // narrows to a vertical line.
        Animation outAnimation = new ScaleAnimation(1f, 0f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        outAnimation.setDuration(half);
        outAnimation.setInterpolator(new AccelerateInterpolator());

        Animation inAnimation = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        inAnimation.setDuration(half);
        // Waits for the out half, keeping the next child flat until then.
        inAnimation.setStartOffset(half);
        inAnimation.setFillBefore(true);
        inAnimation.setInterpolator(new DecelerateInterpolator());

        viewAnimator.setOutAnimation(outAnimation);
        viewAnimator.setInAnimation(inAnimation);
        // showNext wraps back to the first child after the last.
        viewAnimator.showNext();
    }
}
