// Stand-in for the Titanium SDK's asset filter, which no registry serves. The app's assets are
// hidden and their table is blank here, so this decodes nothing: it hands back the bytes of the
// range as they stand.
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify
{
	public static byte[] filterDataInRange(byte[] data, int offset, int len)
	{
		return Arrays.copyOfRange(data, offset, offset + len);
	}
}
