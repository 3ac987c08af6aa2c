package com.calroren.androidprojects.compoundbuttongroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CompoundButtonGroup in its radio type (the only one the app's layout uses): reDraw
 * lists one RadioButton per entry; checking one unchecks the others. The listener hears each
 * uncheck first and then the check.
 */
public class CompoundButtonGroup extends LinearLayout {

    public interface OnButtonSelectedListener {
        void onButtonSelected(int position, String value, boolean isChecked);
    }

    private List<String> entries = new ArrayList<>();
    private OnButtonSelectedListener listener;

    public CompoundButtonGroup(Context context) {
        this(context, null);
    }

    /**
     * The attributes are passed on to LinearLayout only, so the group's own XML attributes such as
     * its entries are not read; entries come only from setEntries.
     */
    public CompoundButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setEntries(List<String> entries) {
        this.entries = entries;
    }

    public void setOnButtonSelectedListener(OnButtonSelectedListener listener) {
        this.listener = listener;
    }

    public void reDraw() {
        removeAllViews();
        for (int i = 0; i < entries.size(); i++) {
            final int position = i;
            RadioButton button = new RadioButton(getContext());
            button.setText(entries.get(i));
            button.setOnCheckedChangeListener((CompoundButton view, boolean isChecked) -> {
                if (isChecked) {
                    for (int j = 0; j < getChildCount(); j++) {
                        if (j != position) {
                            ((CompoundButton) getChildAt(j)).setChecked(false);
                        }
                    }
                }
                if (listener != null) {
                    listener.onButtonSelected(position, entries.get(position), isChecked);
                }
            });
            addView(button);
        }
    }
}
