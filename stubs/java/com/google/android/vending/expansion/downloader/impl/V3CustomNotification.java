/*
 * Stand-in for the Play expansion-file downloader library's V3CustomNotification (the library is not served
 * here): only the Helpers_2 field that SplashScreenActivity sets.
 */
package com.google.android.vending.expansion.downloader.impl;

import com.sollavex.utils.Helpers;

public class V3CustomNotification {

    public static Helpers Helpers_2;
}
