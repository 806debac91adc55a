// Stand-in for androidx MultiDex (not the real library): a no-op, multidex is native on API 21+.
package androidx.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
