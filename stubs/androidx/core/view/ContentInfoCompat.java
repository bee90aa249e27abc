// Stand-in for androidx.core's ContentInfoCompat: a payload of received content.
package androidx.core.view;

/**
 * Empty and publicly constructible here; androidx's class holds clip, source and flags and is made
 * through its Builder.
 */
public final class ContentInfoCompat {
}
