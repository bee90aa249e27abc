// Stand-in for androidx.core's ViewPropertyAnimatorUpdateListener.
package androidx.core.view;

import android.view.View;

public interface ViewPropertyAnimatorUpdateListener {
    void onAnimationUpdate(View view);
}
