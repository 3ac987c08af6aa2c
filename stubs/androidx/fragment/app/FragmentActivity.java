package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx FragmentActivity: an Activity with a FragmentManager. It passes its
 * resume, pause, state saving and destruction on to its fragments, and hands the result or the
 * permission answer of a request that a fragment started back to that fragment.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager fragmentManager = new FragmentManager(this);
    /** Fragments that started a request. Index + 1 goes into the upper 16 bits of its code. */
    private final List<Fragment> requesters = new ArrayList<>();

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    int requestCodeFor(Fragment fragment, int requestCode) {
        if (!requesters.contains(fragment)) {
            requesters.add(fragment);
        }
        return ((requesters.indexOf(fragment) + 1) << 16) + (requestCode & 0xffff);
    }

    /** The fragment whose request this code answers, or null for the activity's own codes. */
    private Fragment requester(int requestCode) {
        int index = (requestCode >> 16) - 1;
        return index >= 0 ? requesters.get(index) : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = requester(requestCode);
        if (fragment != null) {
            fragment.onActivityResult(requestCode & 0xffff, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = requester(requestCode);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode & 0xffff, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragmentManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        fragmentManager.dispatchPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fragmentManager.dispatchSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        fragmentManager.dispatchDestroy();
        super.onDestroy();
    }
}
