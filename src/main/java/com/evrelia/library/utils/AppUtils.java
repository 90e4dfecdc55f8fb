package com.evrelia.library.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * App version, phone and bank card checks, and intents to open a web address or the dialer.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void openUrl(Context context, String url) {
        // With no app for the address this throws ActivityNotFoundException. A context that is not
        // an activity needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the dialer with the number filled in; the user still places the call.
     */
    public static void openDialWithNumber(Context context, String phone) {
        // ACTION_DIAL needs no call permission.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobile(String phone) {
        // matches needs the whole string, so spaces or a country prefix fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 16 to 19 digits passing the Luhn check.
     */
    public static boolean isBankCardNumber(String cardNo) {
        // Spaces or dashes between the digits fail here.
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) {
            return false;
        }
        int sum = 0;
        // From the rightmost digit, every second digit is doubled (minus 9 when over 9).
        for (int i = cardNo.length() - 1, n = 0; i >= 0; i--, n++) {
            // For 0000000000000018, 8 stays and 1 doubles to 2, so the sum is 10 and the number is
            // valid. A doubled 7 gives 14, which becomes 5.
            int digit = cardNo.charAt(i) - '0';
            if (n % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
