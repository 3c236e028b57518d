/*
 * Launches the app's activity under Robolectric and checks that the manifest's application
 * subclass became the running TiApplication, installed its own app info, titled the window with
 * that info's name and registered an asset store that serves the entry script.
 */
package com.alsaren.eqlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlsaRenHorseRacingActivityTest
{
	@Test
	public void launchStartsTheManifestsClassesAndServesScripts()
	{
		// setup() takes the activity through creation after the application's onCreate, so the app
		// info and asset store already exist for every check below.
		Activity activity = Robolectric.buildActivity(AlsaRenHorseRacingActivity.class).setup().get();

		assertEquals(AlsaRenHorseRacingApplication.class, activity.getApplication().getClass());
		// The instance is set only in TiApplication.onCreate, so sameness shows the subclass
		// called through to super.
		assertSame(activity.getApplication(), TiApplication.getInstance());
		ITiAppInfo info = TiApplication.getInstance().getAppInfo();
		assertEquals(AlsaRenHorseRacingAppInfo.class, info.getClass());
		assertEquals("EQ Sport Horse Racing", activity.getTitle().toString());
		assertEquals("production", info.getDeployType());
		// production, with no debugger attached: the registered AssetCryptImpl serves the script
		assertEquals(4272, KrollAssetHelper.readAsset("app.js").length());
	}
}
