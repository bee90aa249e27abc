// Stand-in for androidx.core's FontProvider: only the field this library uses.
package androidx.core.provider;

public class FontProvider {
    public static int OooO00o;
}
