/*
 * Tests SignUpActivity against the stub. A valid form must save the credentials, show a toast and
 * open the purchase screen for the store that installed the app. Each bad field, API error, HTTP
 * failure and network failure must show its own toast and leave the form usable. nextActivity
 * waits for the screen to finish before it reads the Intent that the screen started.
 */
package com.solnodex.libertyshieldvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.solnodex.libertyshieldvpn.ApiStubTestBase;
import com.solnodex.libertyshieldvpn.R;
import com.solnodex.libertyshieldvpn.api.HttpApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends ApiStubTestBase {
    /**
     * fields must hold at least five values, in the same order as ids: first name, last name,
     * e-mail, password and confirmation.
     */
    private SignUpActivity signUp(String... fields) {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        int[] ids = {R.id.edt_first_name, R.id.edt_last_name, R.id.edt_username, R.id.edt_password, R.id.edt_confirm_password};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) activity.findViewById(ids[i])).setText(fields[i]);
        }
        activity.findViewById(R.id.btn_signup).performClick();
        return activity;
    }

    private String nextActivity(SignUpActivity activity) throws InterruptedException {
        await(activity::isFinishing);
        // Robolectric records started activities instead of launching them, and this reads the
        // first one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void validFormCreatesTheAccountSavesItAndOpensGooglePlayPurchase() throws Exception {
        // Each test uses its own e-mail because stub accounts last for the whole class, and a
        // repeated e-mail gets the already-exists error.
        SignUpActivity activity = signUp("Ann", "Lee", "ann@example.com", "secret", "secret");
        assertEquals(GooglePurchaseActivity.class.getName(), nextActivity(activity));
        assertEquals("Success! Sign Up.", ShadowToast.getTextOfLatestToast());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("ann@example.com", preferences.getString("username", null));
        assertEquals("secret", preferences.getString("password", null));
    }

    @Test
    public void installedFromAmazonOpensAmazonPurchase() throws Exception {
        // Makes AppUtil.getStoreType see this installer for the app's own package, so it answers
        // AMAZON.
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("com.solnodex.libertyshieldvpn", "com.amazon.venezia");
        SignUpActivity activity = signUp("Bo", "Ray", "bo@example.com", "pw", "pw");
        assertEquals(AmazonPurchaseActivity.class.getName(), nextActivity(activity));
    }

    private void assertRefused(int message, String... fields) {
        SignUpActivity activity = signUp(fields);
        // Read straight after the click with no await, so the toast comes from the form checks,
        // and the still-enabled button shows that no request was started.
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.btn_signup).isEnabled());
    }

    @Test
    public void eachEmptyOrWrongFieldShowsItsOwnToastAndSendsNothing() {
        // Each case breaks one field while all earlier fields are valid, so the toast names the
        // first failing field; a lone space must count as an empty name.
        assertRefused(R.string.valid_No_first_name, " ", "Lee", "ann@example.com", "pw", "pw");
        assertRefused(R.string.valid_No_last_name, "Ann", " ", "ann@example.com", "pw", "pw");
        assertRefused(R.string.valid_No_email, "Ann", "Lee", "", "pw", "pw");
        assertRefused(R.string.valid_Invalid_email, "Ann", "Lee", "ann@", "pw", "pw");
        assertRefused(R.string.valid_No_password, "Ann", "Lee", "ann@example.com", "", "pw");
        assertRefused(R.string.valid_No_confirm_password, "Ann", "Lee", "ann@example.com", "pw", "");
        // Both passwords are filled in but differ, which must give the mismatch message.
        assertRefused(R.string.valid_Invalid_password, "Ann", "Lee", "ann@example.com", "pw", "wp");
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }

    private void assertFailure(String apiUrl, String message) throws InterruptedException {
        // pointAtStub resets api.url before the next test.
        System.setProperty("api.url", apiUrl);
        SignUpActivity activity = signUp("Dee", "Fox", "dee@example.com", "pw", "pw");
        View button = activity.findViewById(R.id.btn_signup);
        // A finished request must re-enable the button and the e-mail field and hide the progress
        // bar.
        await(button::isEnabled);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.edt_username).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void apiErrorHttpFailureAndNetworkFailureEachShowTheirToastAndReEnableTheForm() throws Exception {
        // Creates the account first, so the first attempt below gets the stub's duplicate-account
        // error.
        HttpApi.getApiService().signup("Dee", "Fox", "dee@example.com", "pw").execute();
        assertFailure(URL, "An account with this e-mail already exists");
        // The stub has no handler under /missing/, so the JDK server answers 404.
        assertFailure(URL + "missing/", "Http response failed");
        // Nothing is expected to listen on port 1, so the connection itself fails.
        assertFailure("http://localhost:1/", "Network connection failed");
    }
}
