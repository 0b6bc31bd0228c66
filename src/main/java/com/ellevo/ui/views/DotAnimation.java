/*
 * Shows three dots that swell one after another as a looping wait indicator. The constructor
 * inflates R.layout.view_dot_animation and binds the dot fields through Butter Knife. The
 * animation is rebuilt and started on every attach to a window and stopped on detach. Each cycle
 * is a 300 ms delay followed by four 150 ms steps, so one loop takes 900 ms.
 */
package com.ellevo.ui.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellevo.R;
import com.ellevo.util.SimpleAnimatorListener;

public class DotAnimation extends LinearLayout {

    /**
     * The initial empty set lets onDetachedFromWindow run without a null check; each attach
     * replaces it with a fresh set.
     */
    private AnimatorSet masterSet = new AnimatorSet();

    @BindView(R.id.dot_animation_dot_1)
    public View dot1;

    @BindView(R.id.dot_animation_dot_2)
    public View dot2;

    @BindView(R.id.dot_animation_dot_3)
    public View dot3;

    public DotAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_dot_animation, this);
        // This must follow inflate so the dot ids exist when the generated binder fills dot1 to
        // dot3.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        AnimatorSet set1 = new AnimatorSet();
        set1.setDuration(150);
        set1.playTogether(ObjectAnimator.ofFloat(dot1, "scaleX", 1f, 1.5f), ObjectAnimator.ofFloat(dot1, "scaleY", 1f, 1.5f));

        AnimatorSet set2 = new AnimatorSet();
        set2.setDuration(150);
        // Each middle step shrinks the previous dot while growing the next one, so only one dot is
        // at 1.5x scale at any moment.
        set2.playTogether(ObjectAnimator.ofFloat(dot1, "scaleX", 1.5f, 1f), ObjectAnimator.ofFloat(dot1, "scaleY", 1.5f, 1f), ObjectAnimator.ofFloat(dot2, "scaleX", 1f, 1.5f), ObjectAnimator.ofFloat(dot2, "scaleY", 1f, 1.5f));

        AnimatorSet set3 = new AnimatorSet();
        set3.setDuration(150);
        set3.playTogether(ObjectAnimator.ofFloat(dot2, "scaleX", 1.5f, 1f), ObjectAnimator.ofFloat(dot2, "scaleY", 1.5f, 1f), ObjectAnimator.ofFloat(dot3, "scaleX", 1f, 1.5f), ObjectAnimator.ofFloat(dot3, "scaleY", 1f, 1.5f));

        AnimatorSet set4 = new AnimatorSet();
        set4.setDuration(150);
        set4.playTogether(ObjectAnimator.ofFloat(dot3, "scaleX", 1.5f, 1f), ObjectAnimator.ofFloat(dot3, "scaleY", 1.5f, 1f));

        masterSet = new AnimatorSet();
        masterSet.setStartDelay(300);
        masterSet.playSequentially(set1, set2, set3, set4);
        // Restarting the set from its own end callback creates the endless loop, and the 300 ms
        // start delay is applied again before every cycle.
        masterSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                masterSet.start();
                Log.d("DotAnimation", "Repeating");
            }
        });
        masterSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // cancel() also fires onAnimationEnd, so drop the repeat listener first
        masterSet.removeAllListeners();
        masterSet.cancel();
    }
}
