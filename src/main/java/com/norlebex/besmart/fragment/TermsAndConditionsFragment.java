/*
 * Shows the terms and conditions in a dialog, as a local HTML page in a WebView, in the device's
 * language. Confirm calls readTermsAndConditions on the host activity when it implements
 * RegisterView, and cancel only dismisses. The structure matches the privacy dialog except for the
 * layout, the WebView id, the callback and the asset file name.
 */
package com.norlebex.besmart.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.norlebex.besmart.R;
import com.norlebex.besmart.util.LanguageUtil;
import com.norlebex.besmart.viewInterface.RegisterView;

/**
 * Terms and conditions fragment.
 */
public class TermsAndConditionsFragment extends DialogFragment {

    /**
     * The language string goes into the arguments bundle, which the framework keeps across
     * re-creation; onCreateDialog takes the language from the system locale instead.
     */
    public static TermsAndConditionsFragment newInstance(String language) {
        TermsAndConditionsFragment fragment = new TermsAndConditionsFragment();
        Bundle args = new Bundle();
        args.putString("language", language);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent since the AlertDialog supplies the window that holds the
        // view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_terms_and_conditions_web, null);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback reaches only activities implementing RegisterView; others
                        // get a plain dismissal.
                        if (getActivity() instanceof RegisterView)
                            ((RegisterView) getActivity()).readTermsAndConditions();
                    }
                })
                .show();
        WebView webView = view.findViewById(R.id.wvTC);

        // Five codes (it, ro, es, zh, pl) are kept and any other, such as "fr", maps to "en", so
        // an unlisted language still gets the English page.
        String language = LanguageUtil.getSystemLocale(getActivity()).getLanguage();
        String localLanguage;
        if (!language.equals("en")) {
            if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("it")) {
                localLanguage = "it";
            } else if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("ro")) {
                localLanguage = "ro";
            } else if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("es")) {
                localLanguage = "es";
            } else if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("zh")) {
                //chinese
                localLanguage = "zh";
            } else if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("pl")) {
                //polish
                localLanguage = "pl";
            } else {
                localLanguage = "en";
            }
        } else {
            localLanguage = "en";
        }
        webView.loadUrl("file:///android_asset/terms/" + localLanguage + "/terms_and_conditions.html");

        return dialog;
    }
}
