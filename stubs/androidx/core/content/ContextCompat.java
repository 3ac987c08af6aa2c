package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for androidx ContextCompat: the permission check, asked of the context.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
