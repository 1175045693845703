/*
 * Checks an e-mail address against the platform's pattern, and finds a country's flag drawable by
 * its name.
 */
package com.solnodex.libertyshieldvpn.util;

import android.content.Context;
import android.util.Patterns;

import java.util.Locale;

public class Util {
    public static boolean isValidEmail(String email) {
        // matches() needs the whole string to fit the pattern, so "ann@" fails. A null email
        // throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // The flag of a country is the drawable flag_<country code>, e.g. R.drawable.flag_uk.
    public static int getCountryFlag(Context context, String countryCode) {
        // Locale.ROOT keeps the lowercasing the same under every device locale. getIdentifier
        // returns 0 when no such drawable exists.
        return context.getResources().getIdentifier("flag_" + countryCode.toLowerCase(Locale.ROOT), "drawable", context.getPackageName());
    }
}
