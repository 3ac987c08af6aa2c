package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx FragmentTransaction: collects replace operations and runs them on its
 * FragmentManager when committed (at once, not posted).
 */
public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> operations = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        operations.add(() -> manager.replace(containerViewId, fragment));
        return this;
    }

    /** Returns -1: nothing is put on a back stack. */
    public int commit() {
        for (Runnable operation : operations) {
            operation.run();
        }
        return -1;
    }

    public int commitAllowingStateLoss() {
        return commit();
    }
}
