/*
 * Runs fragment callbacks straight from the host's dispatch calls, but unlike androidx it never
 * calls onAttach, onStart or onStop, and it hands null saved state to onCreate, onCreateView and
 * onViewCreated, so what onSaveInstanceState writes is never given back.
 */
package androidx.fragment.app;

import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx FragmentManager: keeps the fragments of one FragmentActivity, puts their
 * views into their containers and runs their lifecycle along with the host's. Transactions run
 * at once when committed.
 */
public class FragmentManager {
    private final FragmentActivity host;
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Removes the fragments shown in the container with this id, then adds the new one. */
    void replace(int containerViewId, Fragment fragment) {
        ViewGroup container = host.findViewById(containerViewId);
        for (Fragment old : new ArrayList<>(fragments)) {
            if (old.container == container) {
                remove(old);
            }
        }
        add(container, fragment);
    }

    void add(ViewGroup container, Fragment fragment) {
        fragment.host = host;
        fragment.container = container;
        fragments.add(fragment);
        fragment.onCreate(null);
        fragment.view = fragment.onCreateView(host.getLayoutInflater(), container, null);
        if (fragment.view != null) {
            container.addView(fragment.view);
            fragment.onViewCreated(fragment.view, null);
        }
        if (resumed) {
            fragment.onResume();
        }
    }

    void remove(Fragment fragment) {
        fragments.remove(fragment);
        if (resumed) {
            fragment.onPause();
        }
        if (fragment.view != null) {
            fragment.container.removeView(fragment.view);
            fragment.onDestroyView();
            fragment.view = null;
        }
        fragment.onDestroy();
        fragment.onDetach();
        fragment.host = null;
        fragment.container = null;
    }

    void dispatchResume() {
        resumed = true;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.onResume();
        }
    }

    void dispatchPause() {
        resumed = false;
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.onPause();
        }
    }

    void dispatchSaveInstanceState(Bundle outState) {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            fragment.onSaveInstanceState(outState);
        }
    }

    void dispatchDestroy() {
        for (Fragment fragment : new ArrayList<>(fragments)) {
            remove(fragment);
        }
    }
}
