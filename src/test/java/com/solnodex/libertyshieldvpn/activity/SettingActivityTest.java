/*
 * Checks that SettingActivity shows three boolean preferences as switches. Clicking a switch's row
 * or the switch itself must flip it and save the new value, and the close button must finish the
 * screen.
 */
package com.solnodex.libertyshieldvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;

import com.solnodex.libertyshieldvpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void switchesShowTheSavedPreferencesAndRowsAndSwitchesFlipAndSaveThem() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Saved before the activity starts, so the switch must show it; the other two keys stay
        // unset and should read false.
        preferences.edit().putBoolean("connect_on_sign_in", true).apply();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String[] keys = {"sign_in_on_start", "connect_on_sign_in", "hide_app_on_connect"};
        int[] rows = {R.id.layout_sign_in_on_start, R.id.layout_connect_on_sign_in, R.id.layout_hide_on_connect};
        int[] switches = {R.id.switch_sign_in_on_start, R.id.switch_connect_on_sign_in, R.id.switch_hide_on_connect};
        for (int i = 0; i < keys.length; i++) {
            SwitchCompat view = activity.findViewById(switches[i]);
            // Index 1 is connect_on_sign_in, the only key saved as true.
            boolean saved = i == 1;
            assertEquals(keys[i], saved, view.isChecked());
            activity.findViewById(rows[i]).performClick();
            assertEquals(keys[i], !saved, view.isChecked());
            // The default passed here is the old value, so this passes only if the key was really
            // written; for example, i = 0 needs a stored true.
            assertEquals(keys[i], !saved, preferences.getBoolean(keys[i], saved));
            view.performClick();
            // Here the default is the opposite value, so clicking the switch itself must have
            // stored the old value back.
            assertEquals(keys[i], saved, preferences.getBoolean(keys[i], !saved));
        }
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
