// Stand-in written for this project for the QMUI Android library (not that library's code).
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a QMUIDialog as a vertical column: the title (if any), the subclass's content, then a
 * row of action buttons at the bottom.
 */
public abstract class QMUIDialogBuilder<T extends QMUIDialogBuilder<T>> {
    protected Context mContext;
    private String mTitle;
    private final List<CharSequence> mActionTexts = new ArrayList<>();
    private final List<QMUIDialogAction.ActionListener> mActionListeners = new ArrayList<>();

    public QMUIDialogBuilder(Context context) {
        mContext = context;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(String title) {
        mTitle = title;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
        mActionTexts.add(text);
        mActionListeners.add(listener);
        return (T) this;
    }

    public QMUIDialog create(int style) {
        final QMUIDialog dialog = new QMUIDialog(mContext, style);
        Context context = dialog.getContext();
        int padding = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        if (mTitle != null) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTextSize(18);
            title.setPadding(0, 0, 0, padding / 2);
            root.addView(title);
        }

        View content = onCreateContent(dialog, context, root);
        if (content != null) {
            root.addView(content);
        }

        LinearLayout actions = new LinearLayout(context);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.END);
        for (int i = 0; i < mActionTexts.size(); i++) {
            final int index = i;
            final QMUIDialogAction.ActionListener listener = mActionListeners.get(i);
            Button button = new Button(context);
            button.setText(mActionTexts.get(i));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, index);
                    }
                }
            });
            actions.addView(button);
        }
        root.addView(actions, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        return dialog;
    }

    /**
     * Makes the view shown between the title and the actions, or null for none.
     */
    protected abstract View onCreateContent(QMUIDialog dialog, Context context, ViewGroup parent);

    static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
