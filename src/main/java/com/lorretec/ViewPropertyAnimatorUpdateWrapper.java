/*
 * Platform ValueAnimator update listener that forwards each animation frame to a compat
 * ViewPropertyAnimatorUpdateListener for one stored view.
 */
package com.lorretec;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorUpdateListener;

public final class ViewPropertyAnimatorUpdateWrapper implements ValueAnimator.AnimatorUpdateListener {

    public final ViewPropertyAnimatorUpdateListener listener;
    public final View view;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {

        // The ValueAnimator argument is ignored; the compat listener only ever receives the view
        // captured at construction.
        listener.onAnimationUpdate(view);
    }

    public ViewPropertyAnimatorUpdateWrapper(ViewPropertyAnimatorUpdateListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }
}
