/*
 * Drives ServerListActivity against the stub. The list must show every server with the chosen one
 * checked, picking a server row or the optimal row must subscribe to that country and close the
 * screen, and an unknown user must get the API error as a toast. Each test first signs the same
 * user up and resets the shared AppData fields. It then waits for subscribedCountryCode to turn
 * non-null as the sign that the API reply has arrived.
 */
package com.solnodex.libertyshieldvpn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solnodex.libertyshieldvpn.ApiStubTestBase;
import com.solnodex.libertyshieldvpn.AppData;
import com.solnodex.libertyshieldvpn.R;
import com.solnodex.libertyshieldvpn.api.HttpApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerListActivityTest extends ApiStubTestBase {
    @Before
    public void signUpOnStub() throws Exception {
        // After the first test the stub already has this account and answers with an error body,
        // which is ignored here, so the account exists either way.
        HttpApi.getApiService().signup("Sam", "Poe", "sam@example.com", "pw").execute();
        AppData.username = "sam@example.com";
        // AppData is static and outlives each test, so the chosen server and the subscribed
        // country are reset; a country left over from an earlier test would end the await at once.
        AppData.selectedServer = AppData.servers.get(0);
        AppData.subscribedCountryCode = null;
    }

    @Test
    public void listShowsEveryServerAndPickingOneChangesTheSubscribedCountryAndCloses() throws Exception {
        ServerListActivity activity = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.server_recycler_view);
        // A RecyclerView only has child views for rows it has laid out, so this needs all four
        // rows to fit on the screen.
        assertEquals(AppData.servers.size(), list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            assertEquals(AppData.servers.get(i).getName(), ((TextView) row.findViewById(R.id.server_list_item_name_text)).getText().toString());
            // Only row 0 is checked, which matches selectedServer being set to servers[0].
            assertEquals(i == 0, ((CheckBox) row.findViewById(R.id.check_select)).isChecked());
            assertTrue(((ImageView) row.findViewById(R.id.img_flag)).getBackground() != null);
        }
        // Row 2 is Germany, and the stub maps DE to gateway 13.
        list.getChildAt(2).performClick();
        await(() -> AppData.subscribedCountryCode != null);
        assertSame(AppData.servers.get(2), AppData.selectedServer);
        assertEquals("DE", AppData.subscribedCountryCode);
        assertEquals("13", AppData.vpnGatewayId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optimalRowSelectsTheUkServerAndChangesTheSubscribedCountry() throws Exception {
        ServerListActivity activity = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        // The optimal row must pick the UK server, whose gateway on the stub is 12.
        activity.findViewById(R.id.layout_optimal).performClick();
        await(() -> AppData.subscribedCountryCode != null);
        assertEquals("UK", AppData.selectedServer.getCountryCode());
        assertEquals("UK", AppData.subscribedCountryCode);
        assertEquals("12", AppData.vpnGatewayId);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownUserShowsTheApiErrorAndCloseButtonCloses() throws Exception {
        // This user was never signed up, so the stub answers "Unknown user" and the country must
        // stay null.
        AppData.username = "nobody@example.com";
        ServerListActivity activity = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.server_recycler_view);
        list.getChildAt(1).findViewById(R.id.check_select).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Unknown user", ShadowToast.getTextOfLatestToast());
        assertNull(AppData.subscribedCountryCode);
        activity = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        activity.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
