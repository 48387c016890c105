/*
 * Builds and shows a centered dialog with an optional title bar (text and icon), a caller-supplied
 * content view and up to two buttons, and reports the pressed button to an OnDialogClickListener.
 * Each static factory creates the dialog, stores the listener and calls show(), which runs
 * onCreate to inflate the layout and fill the view fields. The factory then inflates a message
 * view and passes it to setupContentWithOrder. That method hides any bar with nothing to show,
 * styles views through setBackgroundByName and sizes the window to nine tenths of the screen
 * width. A button click dismisses the dialog before the listener is called.
 */
package com.zenravio.spring.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenravio.base.util.ResUtil;
import com.zenravio.spring.R;

import unnamed.Logger;

public class GenericDialog extends AlertDialog implements View.OnClickListener {

    private static final String TAG = GenericDialog.class.getSimpleName();

    /**
     * These view fields are assigned in onCreate from the dialog_generic layout, so they stay null
     * until show() has run.
     */
    private View titleBar;

    private ImageView icon;

    private TextView titleView;

    private FrameLayout contentContainer;

    private View buttonBar;

    private Button positiveButton;

    private Button negativeButton;

    private View divider;

    /**
     * which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, as chosen in onClick.
     */
    public interface OnDialogClickListener {
        void onDialogClick(int which);
    }

    /**
     * Kept because onCreate inflates the layout with this context.
     */
    private Context context;
    private OnDialogClickListener listener;

    public GenericDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * An id of 0 or less leaves that part out, and leaving out both title and icon hides the title
     * bar. message is a string resource id, resolved by TextView.setText(int). If any step throws,
     * the error is logged and null is returned.
     */
    public static GenericDialog showWithResourceIds(Context context, int title, int icon, int positive, int negative,
            int message, OnDialogClickListener listener) {
        GenericDialog dialog = new GenericDialog(context);
        dialog.setOnDialogClickListener(listener);
        try {
            // show() has to come first: it runs onCreate, which assigns titleBar, the buttons and
            // contentContainer that setupContent then writes to.
            dialog.show();
            CharSequence titleText = null;
            Drawable iconDrawable = null;
            CharSequence positiveText = null;
            CharSequence negativeText = null;
            if (title > 0) {
                titleText = context.getText(title);
            }
            if (icon > 0) {
                iconDrawable = context.getResources().getDrawable(icon);
            }
            if (positive > 0) {
                positiveText = context.getText(positive);
            }
            if (negative > 0) {
                negativeText = context.getText(negative);
            }
            View content = View.inflate(context, R.layout.dialog_generic_content_message, null);
            TextView textView = (TextView) content.findViewById(R.id.dialog_generic_content_message);
            textView.setText(message);

            dialog.setupContent(context, titleText, iconDrawable, positiveText, negativeText, content);
        } catch (Exception e) {
            Logger.logError(TAG, e);
            dialog = null;
        }

        return dialog;
    }

    /**
     * Like showWithResourceIds but with no icon, and with the title and message given as text; the
     * button labels are still resource ids, where 0 or less omits the button.
     */
    public static GenericDialog showWithMessage(Context context, CharSequence title, int positive, int negative,
            CharSequence message, OnDialogClickListener listener) {
        GenericDialog dialog = new GenericDialog(context);
        dialog.setOnDialogClickListener(listener);
        try {
            dialog.show();
            CharSequence positiveText = null;
            CharSequence negativeText = null;
            if (positive > 0) {
                positiveText = context.getText(positive);
            }
            if (negative > 0) {
                negativeText = context.getText(negative);
            }
            View content = View.inflate(context, R.layout.dialog_generic_content_message, null);
            TextView textView = (TextView) content.findViewById(R.id.dialog_generic_content_message);
            textView.setText(message);

            dialog.setupContent(context, title, null, positiveText, negativeText, content);
        } catch (Exception e) {
            Logger.logError(TAG, e);
            dialog = null;
        }

        return dialog;
    }

    /**
     * Button labels are given as text, and a null or empty label omits that button. reverse swaps
     * only the two button backgrounds, not the constant each button reports.
     */
    public static GenericDialog showWithButtons(Context context, CharSequence title, CharSequence positiveText,
            CharSequence negativeText, CharSequence message, boolean reverse, OnDialogClickListener listener) {
        GenericDialog dialog = new GenericDialog(context);
        dialog.setOnDialogClickListener(listener);
        try {
            dialog.show();
            View content = View.inflate(context, R.layout.dialog_generic_content_message, null);
            TextView textView = (TextView) content.findViewById(R.id.dialog_generic_content_message);
            textView.setText(message);

            dialog.setupContentWithOrder(context, title, null, positiveText, negativeText, content, reverse);
        } catch (Exception e) {
            Logger.logError(TAG, e);
            dialog = null;
        }

        return dialog;
    }

    private void setupContent(Context context, CharSequence title, Drawable icon, CharSequence positive,
            CharSequence negative, View content) {
        setupContentWithOrder(context, title, icon, positive, negative, content, false);
    }

    private void setupContentWithOrder(Context context, CharSequence title, Drawable icon, CharSequence positive,
            CharSequence negative, View content, boolean reverse) {
        // TextUtils.isEmpty treats both null and zero-length text as empty.
        if (TextUtils.isEmpty(title) && icon == null) {
            titleBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            setBackgroundByName(titleBar, "bg_dialog_generic_title_bar");

            titleView.setText(title);
            this.icon.setImageDrawable(icon);
        }

        // Counts the visible buttons so the divider is shown only between two, e.g. positive only
        // gives 1 and the divider is gone.
        int validButtonCount = 0;
        if (TextUtils.isEmpty(positive) && TextUtils.isEmpty(negative)) {
            buttonBar.setVisibility(View.GONE);
        } else {
            buttonBar.setVisibility(View.VISIBLE);
            setBackgroundByName(buttonBar, "bg_dialog_generic_button_bar");

            if (!TextUtils.isEmpty(positive)) {
                validButtonCount++;
                positiveButton.setVisibility(View.VISIBLE);
                positiveButton.setText(positive);
                positiveButton.setOnClickListener(this);
                // With reverse true the positive button gets the negative background, and the
                // negative button gets the positive one.
                setBackgroundByName(positiveButton, !reverse ? "bg_dialog_generic_button_bar_positive"
                        : "bg_dialog_generic_button_bar_negative");
            } else {
                positiveButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(negative)) {
                validButtonCount++;
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negative);
                negativeButton.setOnClickListener(this);
                setBackgroundByName(negativeButton, !reverse ? "bg_dialog_generic_button_bar_negative"
                        : "bg_dialog_generic_button_bar_positive");
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            divider.setVisibility(validButtonCount == 2 ? View.VISIBLE : View.GONE);
        }

        contentContainer.addView(content, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is nine tenths of the display, e.g. 1080 px wide gives 1080 * 9 / 10.0f =
        // 972.0, cast to 972.
        params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 9 / 10.0f);
        getWindow().setAttributes(params);
    }

    /**
     * Looks the name up first as a drawable and then as a color, and a result of 0 or less counts
     * as not found. If neither exists, the background is left unchanged.
     */
    private void setBackgroundByName(View view, String name) {
        int resId = ResUtil.getDrawableId(name);
        if (resId > 0) {
            view.setBackgroundResource(resId);
        } else {
            resId = ResUtil.getColorId(name);
            if (resId > 0) {
                view.setBackgroundColor(getContext().getResources().getColor(resId));
            }
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Starts as BUTTON_POSITIVE, so a view with neither button id reports positive.
        int which = DialogInterface.BUTTON_POSITIVE;
        switch (v.getId()) {
            case R.id.dialog_generic_button_bar_positive:
                which = DialogInterface.BUTTON_POSITIVE;
                break;
            case R.id.dialog_generic_button_bar_negative:
                which = DialogInterface.BUTTON_NEGATIVE;
                break;
        }

        // The dialog is dismissed before the listener runs, so the callback sees it already
        // closed.
        dismiss();
        if (listener != null) {
            listener.onDialogClick(which);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);

        View view = View.inflate(context, R.layout.dialog_generic, null);
        setBackgroundByName(view, "bg_dialog_generic");

        titleBar = view.findViewById(R.id.dialog_generic_title_bar);
        icon = (ImageView) view.findViewById(R.id.dialog_generic_title_bar_icon);
        titleView = (TextView) view.findViewById(R.id.title);

        buttonBar = view.findViewById(R.id.dialog_generic_button_bar);
        positiveButton = (Button) view.findViewById(R.id.dialog_generic_button_bar_positive);
        negativeButton = (Button) view.findViewById(R.id.dialog_generic_button_bar_negative);
        divider = view.findViewById(R.id.dialog_generic_button_bar_spacer);

        contentContainer = (FrameLayout) view.findViewById(R.id.dialog_generic_content_panel);

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The back key cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

}
