// Stand-in for the Titanium SDK's asset helper, which no registry serves: it reads the app's
// scripts through the AssetCrypt that the application registers.
package org.appcelerator.kroll.util;

import java.io.InputStream;
import java.util.Collection;

public class KrollAssetHelper
{
	public interface AssetCrypt
	{
		InputStream openAsset(String path);
		String readAsset(String path);
		Collection<String> getAssetPaths();
	}

	private static AssetCrypt assetCrypt;

	public static void setAssetCrypt(AssetCrypt crypt)
	{
		assetCrypt = crypt;
	}

	public static String readAsset(String path)
	{
		return assetCrypt.readAsset(path);
	}
}
