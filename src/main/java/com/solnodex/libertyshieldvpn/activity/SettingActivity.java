/*
 * Shows three on/off settings and keeps each one in the default shared preferences under its own
 * key: sign_in_on_start, connect_on_sign_in and hide_app_on_connect. onCreate reads the stored
 * values into the switches, and onClick writes them back whenever a setting's row or its switch is
 * tapped.
 */
package com.solnodex.libertyshieldvpn.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;

import com.solnodex.libertyshieldvpn.R;

/**
 * Acts as the click listener for all six setting views; the close button uses its own listener.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    SwitchCompat switchSignInOnStart;
    SwitchCompat switchConnectOnSignIn;
    SwitchCompat switchHideAppOnConnect;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        switchSignInOnStart = findViewById(R.id.switch_sign_in_on_start);
        switchConnectOnSignIn = findViewById(R.id.switch_connect_on_sign_in);
        switchHideAppOnConnect = findViewById(R.id.switch_hide_on_connect);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A key that was never written reads as false, so every setting starts off on first
        // launch.
        switchSignInOnStart.setChecked(sharedPreferences.getBoolean("sign_in_on_start", false));
        switchConnectOnSignIn.setChecked(sharedPreferences.getBoolean("connect_on_sign_in", false));
        switchHideAppOnConnect.setChecked(sharedPreferences.getBoolean("hide_app_on_connect", false));

        // Both each row layout and the switch inside it are registered, so a tap on either one
        // updates the setting.
        findViewById(R.id.layout_sign_in_on_start).setOnClickListener(this);
        findViewById(R.id.layout_connect_on_sign_in).setOnClickListener(this);
        findViewById(R.id.layout_hide_on_connect).setOnClickListener(this);
        findViewById(R.id.switch_sign_in_on_start).setOnClickListener(this);
        findViewById(R.id.switch_connect_on_sign_in).setOnClickListener(this);
        findViewById(R.id.switch_hide_on_connect).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_sign_in_on_start:
                // A tap on the row does not toggle the switch, so the code flips it here first and
                // then saves the new state; apply writes in the background without blocking the
                // click.
                switchSignInOnStart.setChecked(!switchSignInOnStart.isChecked());
                sharedPreferences.edit().putBoolean("sign_in_on_start", switchSignInOnStart.isChecked()).apply();
                break;

            case R.id.layout_connect_on_sign_in:
                switchConnectOnSignIn.setChecked(!switchConnectOnSignIn.isChecked());
                sharedPreferences.edit().putBoolean("connect_on_sign_in", switchConnectOnSignIn.isChecked()).apply();
                break;

            case R.id.layout_hide_on_connect:
                switchHideAppOnConnect.setChecked(!switchHideAppOnConnect.isChecked());
                sharedPreferences.edit().putBoolean("hide_app_on_connect", switchHideAppOnConnect.isChecked()).apply();
                break;

            // A switch has already toggled itself when its click listener runs, so these cases
            // only store the current state; flipping it again would undo the tap. The key strings
            // here must match the row cases and the reads in onCreate.
            case R.id.switch_sign_in_on_start:
                sharedPreferences.edit().putBoolean("sign_in_on_start", switchSignInOnStart.isChecked()).apply();
                break;

            case R.id.switch_connect_on_sign_in:
                sharedPreferences.edit().putBoolean("connect_on_sign_in", switchConnectOnSignIn.isChecked()).apply();
                break;

            case R.id.switch_hide_on_connect:
                sharedPreferences.edit().putBoolean("hide_app_on_connect", switchHideAppOnConnect.isChecked()).apply();
                break;
        }
    }
}
