/*
 * Supplies the licensing public key, the salt and the alarm receiver class to the Play
 * expansion-file DownloaderService base class. When the service is destroyed, it calls
 * SplashScreenActivity.unzip().
 */
package com.sollavex.utils;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;
import com.teldevo.picasa.SplashScreenActivity;

public class ExpansionFileDownloaderService extends DownloaderService {

    private static final String PUBLIC_KEY = "YOUR_LICENSE_PUBLIC_KEY";
    // Replace with your own salt bytes
    private static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Override
    public String getPublicKey() {
        return PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        return ExpansionFileAlarmReceiver.class.getName();
    }
    
	@Override
	public void onDestroy() {
		// The base teardown runs first, and only then is the static unzip call made, each time the
		// service is destroyed.
		super.onDestroy();
		SplashScreenActivity.unzip();
	}
}
