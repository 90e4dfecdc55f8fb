package com.evrelia.intercity.driver;

/**
 * Build flags, written by hand: this one build has the wallet, the agreement link (IS_ANYI) and
 * the pay screen (IS_HHX).
 */
public final class BuildConfig {
    public static final boolean IS_ANYI = true;
    public static final boolean IS_HHX = true;
}
