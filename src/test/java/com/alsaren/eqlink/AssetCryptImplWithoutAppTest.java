package com.alsaren.eqlink;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Runs outside Robolectric, so no TiApplication exists. Were the debugger check not skipped, it
 * would reach android.os.Debug, which fails off a device.
 */
public class AssetCryptImplWithoutAppTest
{
	@Test
	public void withNoTiApplicationTheDebuggerCheckIsSkipped()
	{
		assertEquals(560, new AssetCryptImpl().readAsset("ti.main.js").length());
	}
}
