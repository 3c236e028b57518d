package com.alsaren.eqlink;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

/**
 * Named by the manifest: creates the app info and registers the store of the app's encrypted scripts.
 */
public final class AlsaRenHorseRacingApplication extends TiApplication
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		appInfo = new AlsaRenHorseRacingAppInfo(this);
		KrollAssetHelper.setAssetCrypt(new AssetCryptImpl());
	}
}
