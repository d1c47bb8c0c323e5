/*
 * onCreate sets the layout, installs the toolbar with a back arrow that closes the screen, makes
 * the presenter, looks up and wires the widgets, fills the country chooser and prepares the
 * progress dialog. Tapping register collects every field plus the three consent flags, shows the
 * dialog and hands everything to the presenter. The presenter answers through onRegisterSuccess or
 * onRegisterFailed, and both dismiss the dialog. The countries list ties the chooser to register:
 * a selected position is an index into that list.
 */
package com.norlebex.besmart.activity;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norlebex.besmart.R;
import com.norlebex.besmart.fragment.AllowConditions;
import com.norlebex.besmart.fragment.PrivacyFragment;
import com.norlebex.besmart.fragment.TermsAndConditionsFragment;
import com.norlebex.besmart.presenter.RegisterPresenter;
import com.norlebex.besmart.viewInterface.RegisterView;
import com.norlebex.besmart.widget.MyProgressDialog;
import com.norlebex.core.constant.ErrorEvents;
import com.norlebex.model.Country;
import com.norlebex.model.CountryParse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Registration screen, started from the sign-in screen. The form goes to RegisterPresenter; the
 * terms, privacy and consent dialogs report back through the RegisterView callbacks.
 */
public class RegisterActivity extends MyAppCompatActivity implements RegisterView {
    /**
     * Built in onCreate with this activity as its view, so its results come back through the
     * RegisterView methods below.
     */
    private RegisterPresenter registerPresenter;

    /**
     * Assigned only in initWidget; register reads every one of them, so it relies on onCreate
     * having run.
     */
    private EditText etUsername, etPassword, etPasswordConfirmation, etFirstName, etLastName,
            etEmail, etEmailConfirmation;
    private EditText etPhone, etProvince, etCity, etAddress, etPostcode;
    /**
     * Its adapter is built from the countries list in the same order, so a selected position
     * indexes countries directly.
     */
    private Spinner spCountry;
    private TextView tvTermsAndConditions, tvPrivacy, tvAllowConditions;
    private Button btRegister;
    private LinearLayout llMain;

    /**
     * Shown by register and dismissed by both outcome callbacks.
     */
    private MyProgressDialog progressDialog;

    /**
     * If the asset can't be read or parsed, this stays the initial empty list: the chooser is
     * empty and register sends empty country name and code.
     */
    private List<Country> countries = new ArrayList<Country>();

    // What the user has answered in the consent dialog
    private boolean processPersonalInfo = false;
    private boolean pushMsgAllow = false;
    /**
     * All three stay false until readAllowConditions is called, so a registration without an
     * answer sends false for each.
     */
    private boolean processArt9PersonelInfo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initToolbar, which looks up my_toolbar in this
        // layout.
        setContentView(R.layout.activity_register);

        initToolbar();
        // getSupportActionBar returns the toolbar only after initToolbar has installed it, so this
        // line has to follow that call.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        registerPresenter = new RegisterPresenter(this);

        // initWidget must run first, because initWidgetFunction and initCountries both use the
        // views it looks up.
        initWidget();
        initWidgetFunction();
        initCountries();

        progressDialog = new MyProgressDialog(this);
        progressDialog.setMessage(getString(R.string.public_loading));
    }

    private void initWidget() {
        etUsername = findViewById(R.id.etUsername);
        etPassword = findViewById(R.id.etPassword);
        etPasswordConfirmation = findViewById(R.id.etPasswordConfirmation);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        etEmailConfirmation = findViewById(R.id.etEmailConfirmation);
        etPhone = findViewById(R.id.etPhone);
        etProvince = findViewById(R.id.etProvince);
        etCity = findViewById(R.id.etCity);
        etAddress = findViewById(R.id.etAddress);
        etPostcode = findViewById(R.id.etPostcode);
        spCountry = findViewById(R.id.spCountry);
        tvTermsAndConditions = findViewById(R.id.tvTermsAndConditions);
        tvPrivacy = findViewById(R.id.tvPrivacy);
        tvAllowConditions = findViewById(R.id.tvAllowConditions);
        btRegister = findViewById(R.id.btRegister);
        llMain = findViewById(R.id.llMain);
    }

    private void initWidgetFunction() {
        WidgetActionListener actionListener = new WidgetActionListener();

        tvTermsAndConditions.setOnClickListener(actionListener);
        tvPrivacy.setOnClickListener(actionListener);
        tvAllowConditions.setOnClickListener(actionListener);
        btRegister.setOnClickListener(actionListener);
    }

    /**
     * Fills the country chooser from the countries.xml asset, showing the country names.
     */
    private void initCountries() {
        try {
            // Any failure while opening or parsing is only logged, and the chooser is then built
            // from whatever countries holds.
            InputStream stream = getAssets().open("countries.xml");
            countries = new CountryParse().parse(stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The names keep the order of countries, which is what lets register map a position back
        // to a Country.
        List<String> names = new ArrayList<String>();
        for (Country country : countries) {
            names.add(country.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCountry.setAdapter(adapter);
    }

    private void register() {
        String countryName = "";
        String countryCode = "";
        // The position is -1 when nothing is selected, for example with an empty list; the range
        // check then leaves both country strings empty. With three countries and position 1, the
        // second country's name and code are sent.
        int position = spCountry.getSelectedItemPosition();
        if (position >= 0 && position < countries.size()) {
            countryName = countries.get(position).getName();
            countryCode = countries.get(position).getCode();
        }

        // The dialog stays up until one of the two outcome callbacks dismisses it.
        progressDialog.show();

        // Comments give the field each value arrives as.
        // The presenter checks the form first and reports an error through onRegisterFailed.
        registerPresenter.register(etUsername.getText().toString(), etPassword.getText().toString(),
                etPasswordConfirmation.getText().toString(), etFirstName.getText().toString(),
                etLastName.getText().toString(), etEmail.getText().toString(),
                etEmailConfirmation.getText().toString(),
                etPhone.getText().toString(),       // phone
                countryName,                        // country
                countryCode,                        // country_code
                etProvince.getText().toString(),    // province
                etCity.getText().toString(),        // city
                etAddress.getText().toString(),     // address
                "",                                 // owm_id
                etPostcode.getText().toString(),    // postcode
                "",                                 // ac_brand
                "",                                 // ac_model
                "",                                 // ac_code
                "",                                 // ac_serial_number
                getString(R.string.app_language),   // language
                processPersonalInfo,                // process_personal_info
                pushMsgAllow,                       // push_msg_allow
                processArt9PersonelInfo);           // process_Art9_personel_info
    }

    @Override
    public void onRegisterSuccess() {
        // The dialog is dismissed before finish so it isn't left showing over a closing screen.
        progressDialog.dismiss();
        // A Toast, because the Snackbar would go away with this screen.
        Toast.makeText(this, R.string.register_successfully, Toast.LENGTH_LONG).show();
        // finish returns to the screen that started registration.
        finish();
    }

    @Override
    public void onRegisterFailed(int errorCode, boolean isAppErrorCode) {
        progressDialog.dismiss();
        // The screen stays open with the entered values, so the user can correct them and tap
        // register again.
        Snackbar.make(llMain, ErrorEvents.getError(this, errorCode, isAppErrorCode), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void readAllowConditions(boolean processPersonalInfo, boolean pushMsgAllow, boolean processArt9PersonelInfo) {
        // Each call replaces the earlier answers. register reads these fields at the moment of the
        // tap, so answers changed after a failed attempt are used on the retry.
        this.processPersonalInfo = processPersonalInfo;
        this.pushMsgAllow = pushMsgAllow;
        this.processArt9PersonelInfo = processArt9PersonelInfo;
    }

    @Override
    public void readPrivacy() {
        // Nothing depends on the privacy notice having been read.
    }

    @Override
    public void readTermsAndConditions() {
        // Nothing depends on the terms having been read.
    }

    /**
     * One listener serves the three text links and the register button, choosing by view id.
     */
    private class WidgetActionListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The same app_language string is passed to each dialog and sent in register as the
            // language field.
            String language = getString(R.string.app_language);
            switch (v.getId()) {
                case R.id.tvTermsAndConditions:
                    // The tag names the dialog inside the fragment manager; the privacy and
                    // consent dialogs use their own tags the same way.
                    TermsAndConditionsFragment.newInstance(language).show(getFragmentManager(), "termsAndConditionsFragment");
                    break;
                case R.id.tvPrivacy:
                    PrivacyFragment.newInstance(language).show(getFragmentManager(), "privacyFragment");
                    break;
                case R.id.tvAllowConditions:
                    // The dialog picks its texts from the system language; the resource ids are
                    // not read.
                    AllowConditions.newInstance(language, new int[0]).show(getFragmentManager(), "allowConditions");
                    break;
                case R.id.btRegister:
                    // register itself does no checking; validation is left to the presenter.
                    register();
                    break;
                default:
                    break;
            }
        }
    }
}
