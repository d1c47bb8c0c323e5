/*
 * Shows a privacy-consent dialog with three yes/no radio groups, a confirming checkbox and five
 * text parts localised to the system language. Each group's listener records its answer in a
 * boolean field and then re-checks whether confirm may be enabled. Confirm starts disabled; it is
 * enabled only once groups one and two both have an answer and the checkbox is ticked. On confirm,
 * the three answers go to the host activity through RegisterView.readAllowConditions, in the order
 * personal info, push messages, third group.
 */
package com.norlebex.besmart.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norlebex.besmart.R;
import com.norlebex.besmart.util.LanguageUtil;
import com.norlebex.besmart.viewInterface.RegisterView;

public class AllowConditions extends DialogFragment {
    private RadioGroup rgPC_one;
    private RadioGroup rgPC_two;
    private RadioGroup rgPC_three;
    private RadioButton rbPCNO_one;
    private RadioButton rbPCNO_two;
    private RadioButton rbPCYES_one;
    private RadioButton rbPCYES_two;
    private RadioButton rbPCNO_three;
    private RadioButton rbPCYES_three;
    private CheckBox cb;
    private TextView titleTv;
    private TextView partOneTv;
    private TextView partTwoTv;
    private TextView partThreeTv;
    private TextView partFourTv;
    private TextView partFiveTv;

    /**
     * The first two answers default to true and the third, which confirm does not require, to
     * false; each only changes when the matching group's selection changes.
     */
    private boolean pushMsgAllow = true;
    private boolean processPersonalInfo = true;
    private boolean processArt9PersonelInfo = false;


    /**
     * Packs the language and the resource id array into the arguments bundle, so the values
     * survive the fragment being recreated by the framework.
     */
    public static AllowConditions newInstance(String language, int[] contentResourceId) {
        AllowConditions allowConditions = new AllowConditions();

        Bundle bundle = new Bundle();
        bundle.putString("language", language);
        bundle.putIntArray("contentResourceId", contentResourceId);

        allowConditions.setArguments(bundle);
        return allowConditions;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.dialog_allow_conditions, null);
        // The dialog is shown here, before the views are looked up and the listeners attached,
        // because getButton returns a button only once the dialog has been created.
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(v)
                .setPositiveButton(R.string.public_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If the host activity does not implement RegisterView, confirm just
                        // closes the dialog and the answers are dropped.
                        if (getActivity() instanceof RegisterView) {
                            ((RegisterView)getActivity()).readAllowConditions(processPersonalInfo, pushMsgAllow, processArt9PersonelInfo);
                        }
                    }
                }).setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
        // Disabling the button right after show() forces the user to answer groups one and two and
        // tick the checkbox before confirming.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        rgPC_one = v.findViewById(R.id.rgPC_one);
        rgPC_two = v.findViewById(R.id.rgPC_two);
        rgPC_three = v.findViewById(R.id.rgPC_three);
        rbPCNO_one = v.findViewById(R.id.rbPCNO_one);
        rbPCNO_two = v.findViewById(R.id.rbPCNO_two);
        rbPCYES_one = v.findViewById(R.id.rbPCYES_one);
        rbPCYES_two = v.findViewById(R.id.rbPCYES_two);
        rbPCYES_three = v.findViewById(R.id.rbPCYES_three);
        rbPCNO_three = v.findViewById(R.id.rbPCNO_three);
        cb = v.findViewById(R.id.cb);

        titleTv = v.findViewById(R.id.tvTitle);
        partOneTv = v.findViewById(R.id.tvPart_one);
        partTwoTv = v.findViewById(R.id.tvPart_two);
        partThreeTv = v.findViewById(R.id.tvPart_three);
        partFourTv = v.findViewById(R.id.tvPart_four);
        partFiveTv = v.findViewById(R.id.tvPart_five);

        // The text views must be looked up before this call, because setPrivacyContent writes into
        // all six of them.
        setPrivacyContent(getSysLanguage());

        rgPC_one.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A "yes" selection gives true; a "no" selection, or a cleared group (id -1),
                // gives false.
                processPersonalInfo = rgPC_one.getCheckedRadioButtonId() == rbPCYES_one.getId();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkConfirmEnable());
            }
        });
        rgPC_two.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                pushMsgAllow = rgPC_two.getCheckedRadioButtonId() == rbPCYES_two.getId();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkConfirmEnable());
            }
        });
        rgPC_three.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                processArt9PersonelInfo = rgPC_three.getCheckedRadioButtonId() == rbPCYES_three.getId();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkConfirmEnable());
            }
        });
        // The checkbox keeps no state of its own here; its listener only re-checks the confirm
        // button, and checkConfirmEnable reads cb.isChecked() directly.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(checkConfirmEnable());
            }
        });

        return dialog;
    }

    /**
     * Enabled only when groups one and two each have an answer and the checkbox is ticked. Group
     * three is not tested here, so its flag can stay at its default false.
     */
    private boolean checkConfirmEnable() {
        return (
                (rgPC_one.getCheckedRadioButtonId() == rbPCNO_one.getId()
                        || rgPC_one.getCheckedRadioButtonId() == rbPCYES_one.getId()) &&
                        (rgPC_two.getCheckedRadioButtonId() == rbPCNO_two.getId()
                                || rgPC_two.getCheckedRadioButtonId() == rbPCYES_two.getId()) &&
                        cb.isChecked());
    }

    /**
     * Maps the system locale's language to one of six supported codes, falling back to "en". For
     * example, a French locale ("fr") matches no branch and returns "en", while "zh" is returned
     * as is.
     */
    private String getSysLanguage() {
        String language = "en";

        if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("en")) {
            language = "en";
        } else if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("it")) {
            language = "it";
        } else if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("ro")) {
            language = "ro";
        } else if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("es")) {
            language = "es";
        } else if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("zh")) {
            language = "zh";
        } else if (LanguageUtil.getSystemLocale(getActivity()).getLanguage().equals("pl")) {
            language = "pl";
        }

        return language;
    }

    /**
     * Each case fills the title and all five parts from that language's string resources;
     * setTransparentString adds the first-line indent to each part.
     */
    private void setPrivacyContent(String language) {
        switch (language) {
            case "it":
                titleTv.setText(R.string.pc_title_it);
                setTransparentString(partOneTv, getActivity().getResources().getString(R.string.pc_part_one_it));
                setTransparentString(partTwoTv, getActivity().getResources().getString(R.string.pc_part_two_it));
                setTransparentString(partThreeTv, getActivity().getResources().getString(R.string.pc_part_three_it));
                setTransparentString(partFourTv, getActivity().getResources().getString(R.string.pc_part_four_it));
                setTransparentString(partFiveTv, getActivity().getResources().getString(R.string.pc_part_five_it));
                break;

            case "ro":
                titleTv.setText(R.string.pc_title_ro);
                setTransparentString(partOneTv, getActivity().getResources().getString(R.string.pc_part_one_ro));
                setTransparentString(partTwoTv, getActivity().getResources().getString(R.string.pc_part_two_ro));
                setTransparentString(partThreeTv, getActivity().getResources().getString(R.string.pc_part_three_ro));
                setTransparentString(partFourTv, getActivity().getResources().getString(R.string.pc_part_four_ro));
                setTransparentString(partFiveTv, getActivity().getResources().getString(R.string.pc_part_five_ro));
                break;

            case "es":
                titleTv.setText(R.string.pc_title_es);
                setTransparentString(partOneTv, getActivity().getResources().getString(R.string.pc_part_one_es));
                setTransparentString(partTwoTv, getActivity().getResources().getString(R.string.pc_part_two_es));
                setTransparentString(partThreeTv, getActivity().getResources().getString(R.string.pc_part_three_es));
                setTransparentString(partFourTv, getActivity().getResources().getString(R.string.pc_part_four_es));
                setTransparentString(partFiveTv, getActivity().getResources().getString(R.string.pc_part_five_es));
                titleTv.setText(R.string.pc_title_es);
                break;

            case "pl":
                setTransparentString(partOneTv, getActivity().getResources().getString(R.string.pc_part_one_pl));
                setTransparentString(partTwoTv, getActivity().getResources().getString(R.string.pc_part_two_pl));
                setTransparentString(partThreeTv, getActivity().getResources().getString(R.string.pc_part_three_pl));
                setTransparentString(partFourTv, getActivity().getResources().getString(R.string.pc_part_four_pl));
                setTransparentString(partFiveTv, getActivity().getResources().getString(R.string.pc_part_five_pl));
                titleTv.setText(R.string.pc_title_pl);
                break;

            // "zh" and any other language fall back to English
            default:
                setTransparentString(partOneTv, getActivity().getResources().getString(R.string.pc_part_one_en));
                setTransparentString(partTwoTv, getActivity().getResources().getString(R.string.pc_part_two_en));
                setTransparentString(partThreeTv, getActivity().getResources().getString(R.string.pc_part_three_en));
                setTransparentString(partFourTv, getActivity().getResources().getString(R.string.pc_part_four_en));
                setTransparentString(partFiveTv, getActivity().getResources().getString(R.string.pc_part_five_en));
                titleTv.setText(R.string.pc_title_en);
                break;
        }
    }

    // Prefixes two transparent characters to indent the first line
    private void setTransparentString(TextView textView, String s) {
        // The span end of 2 below depends on this prefix being exactly two characters long, so
        // changing one means changing the other.
        String tempStr = "缩进" + s;
        SpannableStringBuilder sBuilder = new SpannableStringBuilder(tempStr);
        // Colour 0 is ARGB 0x00000000, fully transparent, so the two prefix characters take up
        // width but draw nothing.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0);
        sBuilder.setSpan(foregroundColorSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(sBuilder);
    }
}
