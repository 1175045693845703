/*
 * Picks the store from the package that installed the app. Only the one installer name in the code
 * gives AMAZON; any other installer gives GOOGLEPLAY, and so does a null one, because the literal
 * is on the left of equals.
 */
package com.solnodex.libertyshieldvpn;

import android.content.Context;

import com.solnodex.libertyshieldvpn.util.StoreType;

public class AppUtil {
    public static StoreType getStoreType(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return "com.amazon.venezia".equals(installer) ? StoreType.AMAZON : StoreType.GOOGLEPLAY;
    }
}
