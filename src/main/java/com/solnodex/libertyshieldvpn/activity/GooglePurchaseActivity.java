package com.solnodex.libertyshieldvpn.activity;

import androidx.appcompat.app.AppCompatActivity;

// Stand-in for the Google Play purchase screen: store billing is not rebuilt here, so this screen is empty.
public class GooglePurchaseActivity extends AppCompatActivity {
}
