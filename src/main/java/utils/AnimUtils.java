/*
 * Static helpers that animate Android views: height-based collapse and expand through view
 * Animations that rewrite layout params every frame, alpha fades that end by changing visibility,
 * a circular reveal and hide on Lollipop and later with a plain visibility switch on older
 * versions, a scale-down, and a rotate-then-pop sequence for an image. Each method builds its
 * animation, attaches any end-of-animation work as a listener, and starts it at once, so calls
 * belong on the UI thread with the view already laid out. No state is kept between calls; a view's
 * final height, alpha, scale or visibility is whatever the last animation left.
 */
package utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AnimUtils {

    /**
     * Shrinks the view from its measured height to nothing, then hides it. The measured height
     * comes from the last layout pass, so a view that was never measured starts at 0 and has
     * nothing to shrink.
     */
    public static void collapse(final View view) {
        final int initialHeight = view.getMeasuredHeight();

        Animation anim = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets GONE rather than a zero height, so the view stops taking
                // space; its layout height keeps the value written in the previous frame.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    // Height falls linearly with interpolated time: with an initial 200px, time
                    // 0.25 gives 200 - 50 = 150px.
                    view.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            // Returning true reports that the animation changes the view's bounds, so the parent
            // redraws around the view each frame instead of only the view itself.
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        anim.setDuration((int) (initialHeight / view.getContext().getResources()
                .getDisplayMetrics().density));
        // The duration is the height in dp taken as milliseconds: 300px at density 2.0 gives
        // 150ms. The cast truncates, so a height under one dp gives 0ms.
        view.startAnimation(anim);
    }

    /**
     * Same collapse as above, but the caller gives the duration in milliseconds instead of it
     * being derived from the height.
     */
    public static void collapse(final View view, int durartion) {
        final int initialHeight = view.getMeasuredHeight();

        Animation anim = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration(durartion);
        view.startAnimation(anim);
    }

    /**
     * Grows the view from 1px to its natural height at the parent's width, then hands sizing back
     * to wrap_content. The parent must be a View that has been laid out, since its width becomes
     * the measuring width.
     */
    public static void expand(final View view) {
        // The view is measured at its parent's width with an unbounded height; the resulting
        // measured height is used as the final height.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        // The height is set to 1px before the view becomes visible, so it does not show at its
        // full height before the first animated frame.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation anim = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Mid-animation heights are a fraction of the target, so 400px at time 0.5 gives
                // 200px. The final frame switches to WRAP_CONTENT so later content changes can
                // still resize the view.
                view.getLayoutParams().height = interpolatedTime == 1 ? FrameLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        anim.setDuration((int) (targetHeight / view.getContext().getResources()
                .getDisplayMetrics().density));
        // As in collapse, the duration is the height in dp as milliseconds: 450px at density 3.0
        // gives 150ms.
        view.startAnimation(anim);
    }

    /**
     * Same expansion as the method above, with an explicit duration in milliseconds.
     */
    public static void expand(final View view, int durartion) {
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();

        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation anim = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1 ? FrameLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            public boolean willChangeBounds() {
                return true;
            }
        };

        anim.setDuration(durartion);
        view.startAnimation(anim);
    }

    /**
     * Fades alpha from 1 to 0 whatever the view's current alpha, then marks it INVISIBLE so it
     * keeps its layout space but no longer draws. Alpha stays at 0 afterwards.
     */
    public static void fadeout(final View view, int duration) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        fadeOut.setDuration(duration);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                view.setVisibility(View.INVISIBLE);

            }
        });
        fadeOut.start();
    }

    /**
     * Animates alpha from 0 to 1. Only when the animation ends is the view made VISIBLE and given
     * focus, including touch-mode focus.
     */
    public static void fadein(final View view, int duration) {
        try {
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            fadeIn.setDuration(duration);
            fadeIn.addListener(new AnimatorListenerAdapter() {
                @SuppressWarnings("deprecation")
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    view.setVisibility(View.VISIBLE);
                    view.requestFocus();
                    view.requestFocusFromTouch();
                }
            });
            fadeIn.start();
        } catch (Exception e) {
            e.printStackTrace();
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds, without starting, an int animator that writes each animated value into the view's
     * layout height. The setLayoutParams call makes the view relayout on every step.
     */
    private static ValueAnimator slideAnimator(int start, int end, final View view) {

        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    /**
     * Reveals the view with a circle growing from (x, y), in the view's own coordinates, over
     * duration ms at an accelerating rate.
     */
    public static void RevealActivity(int x, int y, View view, long duration) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The end radius is 1.1 times the larger side, so a 1080 by 1920 view gives 2112.
            // Width and height come from the last layout, so a view that has not been laid out
            // gets radius 0.
            float finalRadius = (float) (Math.max(view.getWidth(), view.getHeight()) * 1.1);
            // Android 5.0+ ONLY
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, x, y, 0, finalRadius);

            circularReveal.setDuration(duration);
            circularReveal.setInterpolator(new AccelerateInterpolator());

            circularReveal.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            // make the view visible and start the animation
            view.setVisibility(View.VISIBLE);
            circularReveal.start();

        } else // Older than Lollipop.
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This reverses RevealActivity: the circle shrinks around (x, y) from 1.1 times the larger
     * side to 0, and the view is marked INVISIBLE when it ends. Below Lollipop the view is hidden
     * at once and duration is not used.
     */
    public static void unRevealActivity(int x, int y, View view, long duration) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.setVisibility(View.INVISIBLE);
        } else {

            float finalRadius = (float) (Math.max(view.getWidth(), view.getHeight()) * 1.1);
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, x, y, finalRadius, 0);
            circularReveal.setDuration(duration);
            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // hide the view once the circular animation has finished
                    view.setVisibility(View.INVISIBLE);
                }
            });

            circularReveal.start();
        }
    }


    /**
     * Shrinks X and Y scale together to 5% over duration ms. The view stays visible at that scale,
     * since nothing here restores it.
     */
    public static void scaledown(View v, int duration) {
        // Given a single target value, ObjectAnimator takes the property's current value as the
        // start.
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(v, "scaleX", 0.05f);
        ObjectAnimator scaleDowny = ObjectAnimator.ofFloat(v, "scaleY", 0.05f);
        scaleDown.setDuration(duration);
        scaleDowny.setDuration(duration);
        AnimatorSet scaleDownS = new AnimatorSet();
        scaleDownS.play(scaleDown).with(scaleDowny);

        scaleDownS.start();
    }

    //like button graphics
    public static void updateHeartButton(final ImageView view) {
        // The spin accelerates into its turn, while the scale-in uses an overshoot with tension 4,
        // so the icon grows past full size before it settles at 1.
        final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
        final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        scaleOutX.setDuration(300);
        scaleOutX.setInterpolator(accelerateInterpolator);

        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1);
        scaleInX.setDuration(300);
        scaleInX.setInterpolator(overshootInterpolator);

        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1);
        scaleInY.setDuration(300);
        scaleInY.setInterpolator(overshootInterpolator);

        scaleInY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animatorSet.play(scaleOutX);

        // The scale pair is chained after the rotation, so the sequence takes 600ms: a 360-degree
        // spin in the first 300ms, then growth from 20% to full size in the next 300ms.
        animatorSet.play(scaleInX).with(scaleInY).after(scaleOutX);
        animatorSet.start();
    }
}
