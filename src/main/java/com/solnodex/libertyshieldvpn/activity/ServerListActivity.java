/*
 * Shows the servers from AppData.servers in a RecyclerView and lets the user choose one, either by
 * tapping a row or its check box, or through the optimal option, which picks a server with country
 * code "UK". Every choice takes the same path: set AppData.selectedServer, call
 * changeSubscribedCountry to send the new country to the API, then finish the screen. The request
 * runs asynchronously, so the screen closes before the reply arrives, and the callback updates the
 * shared AppData gateway id and subscribed country afterwards.
 */
package com.solnodex.libertyshieldvpn.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solnodex.libertyshieldvpn.AppData;
import com.solnodex.libertyshieldvpn.R;
import com.solnodex.libertyshieldvpn.api.HttpApi;
import com.solnodex.libertyshieldvpn.model.LoginResponse;
import com.solnodex.libertyshieldvpn.model.Server;
import com.solnodex.libertyshieldvpn.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the close button and for both optimal-choice views through the single onClick
 * below.
 */
public class ServerListActivity extends AppCompatActivity implements View.OnClickListener {
    List<Server> mDataList = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    CheckBox check_optimal;
    LinearLayout layout_optimal;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_server);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        check_optimal = findViewById(R.id.check_optimal);
        layout_optimal = findViewById(R.id.layout_optimal);

        // Get a handle to the RecyclerView.
        recyclerView = findViewById(R.id.server_recycler_view);

        // Give the RecyclerView a default layout manager.
        recyclerView.setHasFixedSize(true);
        // Without a layout manager the RecyclerView lays out no rows, so it is set here before
        // getServerData attaches the adapter.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Must run after recyclerView is looked up above, because getServerData calls setAdapter
        // on it.
        getServerData();
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.layout_optimal).setOnClickListener(this);
        findViewById(R.id.check_optimal).setOnClickListener(this);
    }

    private void getServerData() {
        // gets the datasets from the DataSource
        mDataList.addAll(AppData.servers);
        // The adapter is given AppData.servers itself, not mDataList, so rows and click lookups
        // read the shared list.
        mAdapter = new ServerAdapter(AppData.servers);
        recyclerView.setAdapter(mAdapter);
    }
    public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ViewHolder> {
        private List<Server> mServers;

        /**
         * Holds one row's views; both the row and its check box select the server at the holder's
         * current adapter position.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView img_flag;
            public TextView mNameText;
            public CheckBox check_select;

            ViewHolder(View v) {
                super(v);
                img_flag = v.findViewById(R.id.img_flag);
                mNameText = v.findViewById(R.id.server_list_item_name_text);
                check_select = v.findViewById(R.id.check_select);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured at bind time, so a
                        // recycled holder picks the server it currently shows.
                        AppData.selectedServer = mServers.get(getAdapterPosition());
                        changeSubscribedCountry();
                        // finish does not wait for the request that changeSubscribedCountry
                        // enqueued; its callback runs after this screen is closed.
                        finish();
                    }
                });
                check_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppData.selectedServer = mServers.get(getAdapterPosition());
                        changeSubscribedCountry();
                        finish();
                    }
                });
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        private ServerAdapter(List<Server> myDataset) {
            // Stores the list reference, so mServers and AppData.servers are the same list object.
            mServers = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ServerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                               int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.server_list_item, parent, false);

            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            final Server server = mServers.get(position);
            // Util.getCountryFlag turns the server's country code into a drawable resource id
            // using the base context.
            holder.img_flag.setBackground(getDrawable(Util.getCountryFlag(getBaseContext(), server.getCountryCode())));
            holder.mNameText.setText(server.getName());
            // Both branches are needed because holders are recycled: a row that once showed the
            // selected server would otherwise keep its check when it is rebound to another server.
            if (server.equals(AppData.selectedServer)) {
                holder.check_select.setChecked(true);
            } else {
                holder.check_select.setChecked(false);
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            return mServers.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;

            // Both the optimal row and its check box take this path.
            case R.id.layout_optimal:
            case R.id.check_optimal:
                check_optimal.setChecked(true);
                // The loop does not break, so the last server with code "UK" wins: for servers
                // UK-a, US, UK-b the selection is UK-b. If no server has that code, selectedServer
                // keeps its previous value.
                for (Server server: AppData.servers) {
                    if (server.getCountryCode().equals("UK"))
                        AppData.selectedServer = server;
                }
                changeSubscribedCountry();
                finish();
                break;
        }
    }

    /**
     * Sends the username, the current gateway id and the selected country code. Only a successful
     * HTTP reply whose body has a null error message updates AppData.vpnGatewayId and
     * AppData.subscribedCountryCode. A server error message, a non-success status or a network
     * failure each only show a toast and leave those two fields unchanged.
     */
    private void changeSubscribedCountry() {
        HttpApi.getApiService().changeSubscriptionCountry(AppData.username, AppData.vpnGatewayId, AppData.selectedServer.getCountryCode()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    LoginResponse loginResponse = response.body();
                    if (loginResponse.getErrorMessage() == null) {
                        AppData.vpnGatewayId = loginResponse.getVpnGatewayId();
                        AppData.subscribedCountryCode = loginResponse.getSubscribedCountryCode();

                        Log.d("ServerListActivity", "Subscription country changed to " + AppData.subscribedCountryCode);
                    }
                    else {
                        Toast.makeText(ServerListActivity.this, loginResponse.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                else {
                    Toast.makeText(ServerListActivity.this, "Http response failed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(ServerListActivity.this, "Network connection failed", Toast.LENGTH_LONG).show();
            }
        });
    }
}
