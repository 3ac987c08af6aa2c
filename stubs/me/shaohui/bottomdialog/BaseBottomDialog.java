package me.shaohui.bottomdialog;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for shaohui's BaseBottomDialog: a fragment of the host activity that owns a Dialog shown
 * at the bottom of the screen. Removing the fragment (or destroying the activity) dismisses it.
 */
public abstract class BaseBottomDialog extends Fragment {

    protected Dialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismiss();
    }
}
