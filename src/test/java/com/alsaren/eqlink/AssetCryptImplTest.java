/*
 * Exercises AssetCryptImpl directly: the asset paths it lists, reads and streams for known and
 * unknown paths, what it does when the filter throws, and its exit when a debugger is attached.
 * The two shadows are switched on per test through @Config, so each failure path runs with no real
 * debugger and no damaged data.
 */
package com.alsaren.eqlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Debug;

import java.io.InputStream;
import java.security.Permission;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AssetCryptImplTest
{
	private final AssetCryptImpl crypt = new AssetCryptImpl();

	@Implements(Debug.class)
	public static class ShadowDebuggerAttached
	{
		@Implementation
		protected static boolean isDebuggerConnected()
		{
			return true;
		}
	}

	/**
	 * Matched by class name; every range filter throws, as damaged asset data would.
	 */
	@Implements(className = "org.appcelerator.titanium.TiVerify")
	public static class ShadowFailingTiVerify
	{
		@Implementation
		public static byte[] filterDataInRange(byte[] data, int offset, int len)
		{
			throw new IllegalStateException("corrupt range");
		}
	}

	@Test
	public void assetPathsAreTheHundredRangesAndUnmodifiable()
	{
		Collection<String> paths = crypt.getAssetPaths();
		assertEquals(100, paths.size());
		assertTrue(paths.contains("ti.main.js"));
		try {
			// The add must throw, so callers cannot grow the list of paths.
			paths.add("extra.js");
			fail("the path list took an add");
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void readAndOpenGiveTheRangeOrNullForAnUnknownPath() throws Exception
	{
		assertEquals(16, crypt.readAsset("ti.internal/bootstrap.json").length());
		try (InputStream in = crypt.openAsset("ti.main.js")) {
			// The stream holds the whole range up front: 560 bytes for ti.main.js, the same length
			// the test without an application reads.
			assertEquals(560, in.available());
		}
		// A missing path, an empty string and null each give null from both methods rather than an
		// exception.
		for (String path : new String[]{"missing.js", "", null}) {
			assertNull(crypt.readAsset(path));
			assertNull(crypt.openAsset(path));
		}
	}

	@Test
	@Config(shadows = ShadowFailingTiVerify.class)
	public void aFailingFilterGivesAnEmptyResultAndALogLine() throws Exception
	{
		// With the filter failing, readAsset gives an empty string and openAsset an empty stream
		// whose first read returns -1.
		assertEquals("", crypt.readAsset("app.js"));
		try (InputStream in = crypt.openAsset("app.js")) {
			assertEquals(-1, in.read());
		}
		assertEquals("Unable to load asset data.", ShadowLog.getLogsForTag("AssetCryptImpl").get(0).msg);
	}

	@Test
	@Config(shadows = ShadowDebuggerAttached.class)
	public void productionWithADebuggerLogsAndExits()
	{
		// Allows every permission so the test keeps running, but turns System.exit into an
		// exception that carries the status, so the JVM stays up and status 1 can be checked.
		SecurityManager exitRefused = new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(exitRefused);
		try {
			crypt.readAsset("app.js");
			fail("a production build served an asset with a debugger attached");
		} catch (SecurityException expected) {
			assertEquals("exit 1", expected.getMessage());
		} finally {
			// Removed in finally so later tests run without the refusing manager.
			System.setSecurityManager(null);
		}
		// The line is read after the exit attempt, showing it was logged before System.exit was
		// called.
		assertEquals("Illegal State. Exit.", ShadowLog.getLogsForTag("AssetCryptImpl").get(0).msg);
	}
}
