// Stand-in written for this project for the QMUI Android library (not that library's code).
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int styleRes) {
        super(context, styleRes);
    }

    /**
     * A title, a message and the actions.
     */
    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context, ViewGroup parent) {
            // A plain TextView with the platform's default look. The library styles the message
            // view from its dialog theme.
            TextView message = new TextView(context);
            message.setText(mMessage);
            return message;
        }
    }

    /**
     * A check box labelled with the message.
     */
    public static class CheckBoxMessageDialogBuilder extends QMUIDialogBuilder<CheckBoxMessageDialogBuilder> {
        private String mMessage;
        private boolean mChecked;
        private CheckBox mCheckBox;

        public CheckBoxMessageDialogBuilder(Context context) {
            super(context);
        }

        public CheckBoxMessageDialogBuilder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public CheckBoxMessageDialogBuilder setChecked(boolean checked) {
            mChecked = checked;
            if (mCheckBox != null) {
                mCheckBox.setChecked(checked);
            }
            return this;
        }

        public boolean isChecked() {
            return mCheckBox != null ? mCheckBox.isChecked() : mChecked;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context, ViewGroup parent) {
            mCheckBox = new CheckBox(context);
            mCheckBox.setText(mMessage);
            mCheckBox.setChecked(mChecked);
            return mCheckBox;
        }
    }

    /**
     * A text field; getEditText() is the field shown in the dialog.
     */
    public static class EditTextDialogBuilder extends QMUIDialogBuilder<EditTextDialogBuilder> {
        private String mPlaceholder;
        private CharSequence mDefaultText;
        private int mInputType = android.text.InputType.TYPE_CLASS_TEXT;
        private EditText mEditText;

        public EditTextDialogBuilder(Context context) {
            super(context);
        }

        public EditTextDialogBuilder setPlaceholder(String placeholder) {
            mPlaceholder = placeholder;
            return this;
        }

        public EditTextDialogBuilder setDefaultText(CharSequence defaultText) {
            mDefaultText = defaultText;
            return this;
        }

        public EditTextDialogBuilder setInputType(int inputType) {
            mInputType = inputType;
            return this;
        }

        public EditText getEditText() {
            return mEditText;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context, ViewGroup parent) {
            mEditText = new EditText(context);
            mEditText.setInputType(mInputType);
            mEditText.setHint(mPlaceholder);
            mEditText.setText(mDefaultText);
            mEditText.setSelection(mEditText.getText().length());
            return mEditText;
        }
    }

    /**
     * A list of check boxes; item i starts checked when bit i of the mask is set.
     */
    public static class MultiCheckableDialogBuilder extends QMUIDialogBuilder<MultiCheckableDialogBuilder> {
        private CharSequence[] mItems = new CharSequence[0];
        private DialogInterface.OnClickListener mItemListener;
        private int mCheckedItems;

        public MultiCheckableDialogBuilder(Context context) {
            super(context);
        }

        public MultiCheckableDialogBuilder setCheckedItems(int checkedItems) {
            mCheckedItems = checkedItems;
            return this;
        }

        public MultiCheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            mItems = items;
            mItemListener = listener;
            return this;
        }

        public int[] getCheckedItemIndexes() {
            int count = 0;
            for (int i = 0; i < mItems.length; i++) {
                if ((mCheckedItems & (1 << i)) != 0) count++;
            }
            int[] indexes = new int[count];
            int n = 0;
            for (int i = 0; i < mItems.length; i++) {
                if ((mCheckedItems & (1 << i)) != 0) indexes[n++] = i;
            }
            return indexes;
        }

        @Override
        protected View onCreateContent(final QMUIDialog dialog, Context context, ViewGroup parent) {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < mItems.length; i++) {
                final int index = i;
                CheckBox box = new CheckBox(context);
                box.setText(mItems[i]);
                box.setChecked((mCheckedItems & (1 << i)) != 0);
                box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mCheckedItems |= 1 << index;
                        } else {
                            mCheckedItems &= ~(1 << index);
                        }
                        if (mItemListener != null) {
                            mItemListener.onClick(dialog, index);
                        }
                    }
                });
                list.addView(box);
            }
            return list;
        }
    }

    /**
     * Inflates the given layout between the title and the actions.
     */
    public static class CustomDialogBuilder extends QMUIDialogBuilder<CustomDialogBuilder> {
        private int mLayoutId;

        public CustomDialogBuilder(Context context) {
            super(context);
        }

        public CustomDialogBuilder setLayout(int layoutResId) {
            mLayoutId = layoutResId;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog, Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        }
    }
}
