// Stand-in for androidx.core's OnReceiveContentViewBehavior.
package androidx.core.view;

public interface OnReceiveContentViewBehavior {
    /** Returns the part of the payload left for the view's own handling. */
    ContentInfoCompat onReceiveContent(ContentInfoCompat payload);
}
