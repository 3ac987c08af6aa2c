package me.shaohui.bottomdialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for shaohui's BottomDialog: show() attaches it to the FragmentManager's activity,
 * inflates the layout, lets the ViewListener bind it, and shows it in a Dialog at the bottom of the
 * screen, full width.
 */
public class BottomDialog extends BaseBottomDialog {

    public interface ViewListener {
        void bindView(View v);
    }

    private FragmentManager fragmentManager;
    private ViewListener viewListener;
    private int layoutRes;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog bottomDialog = new BottomDialog();
        bottomDialog.fragmentManager = manager;
        return bottomDialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        viewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    /** The fragment's tag; nothing here looks fragments up by tag. */
    public BottomDialog setTag(String tag) {
        return this;
    }

    public BaseBottomDialog show() {
        // The activity's content view is the container; the fragment itself has no view there.
        fragmentManager.beginTransaction().replace(android.R.id.content, this).commit();
        View view = LayoutInflater.from(getActivity()).inflate(layoutRes, null);
        if (viewListener != null) {
            viewListener.bindView(view);
        }
        dialog = new Dialog(getActivity());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return this;
    }
}
