// Stand-in for the Titanium SDK's root activity, which no registry serves: it titles the window
// with the app's name and reads the entry script as the runtime does before running it. No
// JavaScript engine runs here, so the script goes no further.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

import org.appcelerator.kroll.util.KrollAssetHelper;

public class TiRootActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(TiApplication.getInstance().getAppInfo().getName());
		KrollAssetHelper.readAsset("ti.main.js");
	}
}
