/*
 * Registers a new account: register checks the form fields in order and stops at the first problem
 * with a toast, then signup sends them to the API. While the request runs, showProgress disables
 * the form and shows the progress bar. On success the username and password are kept in AppData
 * and in the default shared preferences, and gotoNextActivity opens the purchase screen for the
 * store type and closes this one. On any failure the form is enabled again so the user can retry.
 */
package com.solnodex.libertyshieldvpn.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.solnodex.libertyshieldvpn.AppData;
import com.solnodex.libertyshieldvpn.AppUtil;
import com.solnodex.libertyshieldvpn.R;
import com.solnodex.libertyshieldvpn.api.HttpApi;
import com.solnodex.libertyshieldvpn.model.SignUpResponse;
import com.solnodex.libertyshieldvpn.util.StoreType;
import com.solnodex.libertyshieldvpn.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for the close and sign-up buttons.
 */
public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    EditText firstnameEdit;
    EditText lastnameEdit;
    EditText usernameEdit;
    EditText passwordEdit;
    EditText confirmEdit;
    Button btn_signup;
    ProgressBar progressBar;
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);

        firstnameEdit = findViewById(R.id.edt_first_name);
        lastnameEdit = findViewById(R.id.edt_last_name);
        usernameEdit = findViewById(R.id.edt_username);
        passwordEdit = findViewById(R.id.edt_password);
        confirmEdit = findViewById(R.id.edt_confirm_password);
        btn_signup = findViewById(R.id.btn_signup);
        progressBar = findViewById(R.id.progressbar);

        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_signup).setOnClickListener(this);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;

            case R.id.btn_signup:
                register();
                break;
        }
    }

    private void register() {
        // Only the names are trimmed, so a name made only of spaces fails the empty check, while a
        // password of spaces passes it.
        String firstname = firstnameEdit.getText().toString().trim();
        String lastname = lastnameEdit.getText().toString().trim();
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String confirm = confirmEdit.getText().toString();

        if (TextUtils.isEmpty(firstname)) {
            Toast.makeText(this, getString(R.string.valid_No_first_name), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(lastname)) {
            Toast.makeText(this, getString(R.string.valid_No_last_name), Toast.LENGTH_LONG).show();
            return;
        }

        // The username field holds the e-mail address: it must be non-empty and then pass
        // Util.isValidEmail.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, getString(R.string.valid_No_email), Toast.LENGTH_LONG).show();
            return;
        }

        if (!Util.isValidEmail(username)) {
            Toast.makeText(this, getString(R.string.valid_Invalid_email), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, getString(R.string.valid_No_password), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(confirm)) {
            Toast.makeText(this, getString(R.string.valid_No_confirm_password), Toast.LENGTH_LONG).show();
            return;
        }

        // Compared exactly, with no trimming, so "abc" and "abc " count as different.
        if (!password.equals(confirm)) {
            Toast.makeText(this, getString(R.string.valid_Invalid_password), Toast.LENGTH_LONG).show();
            return;
        }

        signup();
    }

    private void signup() {
        // The fields are read again here without trim, so names go to the API as typed, including
        // any surrounding spaces that passed the check in register.
        String firstname = firstnameEdit.getText().toString();
        String lastname = lastnameEdit.getText().toString();
        String username = usernameEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // Disabling the form and the sign-up button before the call keeps a second tap from
        // sending another request while this one is pending.
        showProgress(true);
        HttpApi.getApiService().signup(firstname, lastname, username, password).enqueue(new Callback<SignUpResponse>() {
            @Override
            public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                if (response.isSuccessful()) {
                    SignUpResponse signupResponse = response.body();
                    // A successful HTTP status can still carry an error message; only a null
                    // message counts as a completed sign-up.
                    if (signupResponse.getErrorMessage() == null) {
                        Toast.makeText(SignUpActivity.this, "Success! Sign Up.", Toast.LENGTH_LONG).show();
                        AppData.username = username;
                        AppData.password = password;
                        // Stored under the keys "username" and "password" in the default shared
                        // preferences, alongside the values in AppData.
                        sharedPreferences.edit().putString("username", AppData.username).apply();
                        sharedPreferences.edit().putString("password", AppData.password).apply();
                        // The progress state is not cleared on this path because gotoNextActivity
                        // finishes the activity.
                        gotoNextActivity();
                    }
                    else {
                        showProgress(false);
                        Toast.makeText(SignUpActivity.this, signupResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    showProgress(false);
                    Toast.makeText(SignUpActivity.this, "Http response failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SignUpResponse> call, Throwable t) {
                showProgress(false);
                Toast.makeText(SignUpActivity.this, "Network connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Both branches switch the same views, so showProgress(false) exactly undoes
     * showProgress(true).
     */
    private void showProgress(boolean show) {
        if (show) {
            firstnameEdit.setEnabled(false);
            lastnameEdit.setEnabled(false);
            usernameEdit.setEnabled(false);
            passwordEdit.setEnabled(false);
            confirmEdit.setEnabled(false);
            btn_signup.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }
        else {
            firstnameEdit.setEnabled(true);
            lastnameEdit.setEnabled(true);
            usernameEdit.setEnabled(true);
            passwordEdit.setEnabled(true);
            confirmEdit.setEnabled(true);
            btn_signup.setEnabled(true);
            progressBar.setVisibility(View.GONE);
        }
    }

    private void gotoNextActivity() {
        // Any store type other than GOOGLEPLAY opens the Amazon purchase screen.
        if (AppUtil.getStoreType(this) == StoreType.GOOGLEPLAY) {
            Intent intent = new Intent(this, GooglePurchaseActivity.class);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(this, AmazonPurchaseActivity.class);
            startActivity(intent);
        }
        // Finishing removes the sign-up screen from the back stack, so Back from the purchase
        // screen does not return to the form.
        finish();
    }
}
