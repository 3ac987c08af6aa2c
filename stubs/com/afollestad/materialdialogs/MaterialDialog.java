package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for material-dialogs' MaterialDialog: a Dialog whose content view (built in code) shows
 * the title, content, an input field, a list of items and the negative/positive buttons. Clicking an
 * item or a button calls its callback and then dismisses the dialog.
 */
public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(18);
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            root.addView(content);
        }
        final EditText input;
        if (builder.inputCallback != null) {
            input = new EditText(context);
            input.setInputType(builder.inputType);
            input.setHint(builder.inputHint);
            input.setText(builder.inputPrefill);
            root.addView(input);
        } else {
            input = null;
        }
        // Items are plain TextViews stacked in the root layout with no scroll view, so a long list
        // does not scroll here as it does in material-dialogs.
        for (int i = 0; i < builder.items.size(); i++) {
            final int index = i;
            final TextView item = new TextView(context);
            item.setText(builder.items.get(i));
            item.setPadding(0, pad / 2, 0, pad / 2);
            item.setOnClickListener(v -> {
                if (builder.listCallback != null) {
                    builder.listCallback.onSelection(this, item, index, item.getText());
                }
                dismiss();
            });
            root.addView(item);
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        if (builder.negativeText != null) {
            Button negative = new Button(context);
            negative.setText(builder.negativeText);
            if (builder.negativeColor != 0) {
                negative.setTextColor(builder.negativeColor);
            }
            negative.setOnClickListener(v -> {
                if (builder.onNegative != null) {
                    builder.onNegative.onClick(this, DialogAction.NEGATIVE);
                }
                dismiss();
            });
            buttons.addView(negative);
        }
        if (builder.positiveText != null) {
            Button positive = new Button(context);
            positive.setText(builder.positiveText);
            positive.setOnClickListener(v -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this, DialogAction.POSITIVE);
                }
                if (input != null) {
                    builder.inputCallback.onInput(this, input.getText());
                }
                dismiss();
            });
            buttons.addView(positive);
        }
        root.addView(buttons);
        setContentView(root);
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title, content, positiveText, negativeText, inputHint, inputPrefill;
        protected int negativeColor;
        protected int inputType = InputType.TYPE_CLASS_TEXT;
        protected List<CharSequence> items = new ArrayList<>();
        protected SingleButtonCallback onPositive, onNegative;
        protected ListCallback listCallback;
        protected InputCallback inputCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = new ArrayList<>(Arrays.asList(items));
            return this;
        }

        public Builder items(List<String> items) {
            this.items = new ArrayList<CharSequence>(items);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
