package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for androidx Fragment: a piece of a screen that a FragmentManager attaches to its
 * FragmentActivity and runs through onCreate, onCreateView, onViewCreated, onResume ... onDetach.
 * Results and permission answers of its requests come back through the host activity.
 */
public class Fragment {
    FragmentActivity host;
    ViewGroup container;
    View view;
    private Bundle arguments;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public Context getContext() {
        return host;
    }

    public View getView() {
        return view;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    /** The result reaches this fragment's onActivityResult with the given requestCode. */
    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityForResult(intent, host.requestCodeFor(this, requestCode));
    }

    /** The answer reaches this fragment's onRequestPermissionsResult with the given requestCode. */
    public final void requestPermissions(String[] permissions, int requestCode) {
        host.requestPermissions(permissions, host.requestCodeFor(this, requestCode));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    /** No view of its own: subclasses inflate theirs. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }
}
