/*
 * Implements Titanium's KrollAssetHelper.AssetCrypt, so the runtime reads the app's scripts and
 * JSON files through this class. At class load it builds two things: a fixed map from asset path
 * to an offset and length, and one byte array that those ranges index. openAsset and readAsset
 * both call fetchFilteredAssetBytes. That method looks up the path's range and passes the whole
 * array, with the range, to TiVerify.filterDataInRange through reflection. An unknown path yields
 * null, and a failed reflective call yields an empty result.
 */
package com.alsaren.eqlink;

import android.os.Debug;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.appcelerator.kroll.common.Log;
import org.appcelerator.kroll.util.KrollAssetHelper;
import org.appcelerator.titanium.TiApplication;

/**
 * Serves encrypted application assets out of one byte table, each asset
 * addressed by its offset and length in that table.
 */
public class AssetCryptImpl implements KrollAssetHelper.AssetCrypt
{
	/**
	 * Static initializers run in textual order, so the map is built before the byte array. Both
	 * are set once per class load and shared by every call.
	 */
	private final static Map<String, Range> assets = initAssets();
	/**
	 * ISO-8859-1 encodes each char from 0 to 255 as one byte of the same value, so the offsets in
	 * the map index this array counting from its first byte.
	 */
	private final static byte[] assetsBytes = Charset.forName("ISO-8859-1").encode(initAssetsBytes()).array();

	private static Map<String, Range> initAssets()
	{
		// The ranges sit back to back. For example, Error.js starts at 2064 = 0 + 2064, and
		// binding.js starts at 2320 = 2064 + 256.
		Map<String, Range> a = new HashMap<String, Range>();
		a.put("ti.internal/bootstrap.loader.js", new Range(0, 2064));
		a.put("ti.internal/extensions/Error.js", new Range(2064, 256));
		a.put("ti.internal/extensions/binding.js", new Range(2320, 608));
		a.put("ti.internal/extensions/os.js", new Range(2928, 9872));
		a.put("ti.internal/extensions/path.js", new Range(12800, 10112));
		a.put("ti.internal/extensions/process.js", new Range(22912, 576));
		a.put("ti.main.js", new Range(23488, 560));
		a.put("alloy/CFG.js", new Range(24048, 80));
		a.put("alloy/moment/lang/en-SG.js", new Range(24128, 1488));
		a.put("alloy/moment/lang/en-au.js", new Range(25616, 1488));
		a.put("alloy/moment/lang/en-ca.js", new Range(27104, 1472));
		a.put("alloy/moment/lang/en-gb.js", new Range(28576, 1488));
		a.put("alloy/moment/lang/en-ie.js", new Range(30064, 1488));
		a.put("alloy/moment/lang/en-il.js", new Range(31552, 1456));
		a.put("alloy/moment/lang/en-nz.js", new Range(33008, 1488));
		a.put("alloy/moment/lang/zh-cn.js", new Range(34496, 2592));
		a.put("alloy/moment/lang/zh-hk.js", new Range(37088, 2592));
		a.put("alloy/moment/lang/zh-tw.js", new Range(39680, 2592));
		a.put("alloy/moment.js", new Range(42272, 88720));
		a.put("app.js", new Range(130992, 4272));
		a.put("alloy/backbone.js", new Range(135264, 23712));
		a.put("alloy/constants.js", new Range(158976, 6704));
		a.put("alloy/controllers/BaseController.js", new Range(165680, 3536));
		a.put("alloy/controllers/_header.js", new Range(169216, 3536));
		a.put("alloy/controllers/amountBalance.js", new Range(172752, 7744));
		a.put("alloy/controllers/eq_Card.js", new Range(180496, 4080));
		a.put("alloy/controllers/eq_Card1.js", new Range(184576, 2768));
		a.put("alloy/controllers/eq_Card2.js", new Range(187344, 1968));
		a.put("alloy/controllers/eq_Card3.js", new Range(189312, 3344));
		a.put("alloy/controllers/eq_Play.js", new Range(192656, 7104));
		a.put("alloy/controllers/eq_Reload.js", new Range(199760, 16752));
		a.put("alloy/controllers/eq_Win.js", new Range(216512, 6896));
		a.put("alloy/controllers/eq_howToPlay.js", new Range(223408, 7936));
		a.put("alloy/controllers/home.js", new Range(231344, 12384));
		a.put("alloy/controllers/index.js", new Range(243728, 2272));
		a.put("alloy/controllers/login.js", new Range(246000, 11424));
		a.put("alloy/controllers/member.js", new Range(257424, 21024));
		a.put("alloy/controllers/menu1.js", new Range(278448, 4176));
		a.put("alloy/controllers/menu2.js", new Range(282624, 5424));
		a.put("alloy/controllers/menu3.js", new Range(288048, 5056));
		a.put("alloy/controllers/play.js", new Range(293104, 47904));
		a.put("alloy/controllers/raceCard.js", new Range(341008, 7888));
		a.put("alloy/controllers/raceOdd.js", new Range(348896, 17952));
		a.put("alloy/controllers/raceResult.js", new Range(366848, 22768));
		a.put("alloy/controllers/signUp.js", new Range(389616, 2512));
		a.put("alloy/controllers/todayTransaction.js", new Range(392128, 10000));
		a.put("alloy/controllers/topUp.js", new Range(402128, 3904));
		a.put("alloy/controllers/transaction.js", new Range(406032, 15328));
		a.put("alloy/controllers/withdrawal.js", new Range(421360, 2592));
		a.put("alloy/models/Balance.js", new Range(423952, 1264));
		a.put("alloy/models/BetInfo.js", new Range(425216, 1568));
		a.put("alloy/models/Favourite.js", new Range(426784, 2960));
		a.put("alloy/models/Info.js", new Range(429744, 1824));
		a.put("alloy/models/RaceCardDetails.js", new Range(431568, 1488));
		a.put("alloy/models/RaceCardInfo.js", new Range(433056, 1312));
		a.put("alloy/models/RtoResults.js", new Range(434368, 1232));
		a.put("alloy/models/TransactionResult.js", new Range(435600, 2112));
		a.put("alloy/models/Transactions.js", new Range(437712, 2240));
		a.put("alloy/styles/_header.js", new Range(439952, 1696));
		a.put("alloy/styles/amountBalance.js", new Range(441648, 2032));
		a.put("alloy/styles/eq_Card.js", new Range(443680, 2160));
		a.put("alloy/styles/eq_Card1.js", new Range(445840, 1632));
		a.put("alloy/styles/eq_Card2.js", new Range(447472, 1632));
		a.put("alloy/styles/eq_Card3.js", new Range(449104, 1632));
		a.put("alloy/styles/eq_Play.js", new Range(450736, 1552));
		a.put("alloy/styles/eq_Reload.js", new Range(452288, 1552));
		a.put("alloy/styles/eq_Win.js", new Range(453840, 1552));
		a.put("alloy/styles/eq_howToPlay.js", new Range(455392, 1728));
		a.put("alloy/styles/home.js", new Range(457120, 2032));
		a.put("alloy/styles/index.js", new Range(459152, 1632));
		a.put("alloy/styles/login.js", new Range(460784, 2464));
		a.put("alloy/styles/member.js", new Range(463248, 2112));
		a.put("alloy/styles/menu1.js", new Range(465360, 1616));
		a.put("alloy/styles/menu2.js", new Range(466976, 1616));
		a.put("alloy/styles/menu3.js", new Range(468592, 1552));
		a.put("alloy/styles/play.js", new Range(470144, 2400));
		a.put("alloy/styles/raceCard.js", new Range(472544, 1792));
		a.put("alloy/styles/raceOdd.js", new Range(474336, 1792));
		a.put("alloy/styles/raceResult.js", new Range(476128, 2240));
		a.put("alloy/styles/signUp.js", new Range(478368, 1664));
		a.put("alloy/styles/todayTransaction.js", new Range(480032, 1728));
		a.put("alloy/styles/topUp.js", new Range(481760, 1904));
		a.put("alloy/styles/transaction.js", new Range(483664, 1760));
		a.put("alloy/styles/withdrawal.js", new Range(485424, 1664));
		a.put("alloy/sync/localStorage.js", new Range(487088, 1536));
		a.put("alloy/sync/properties.js", new Range(488624, 1472));
		a.put("alloy/sync/sql.js", new Range(490096, 9968));
		a.put("alloy/underscore.js", new Range(500064, 29008));
		a.put("alloy/widget.js", new Range(529072, 1024));
		a.put("alloy/widgets/nl.fokkezb.drawer/controllers/widget.js", new Range(530096, 3280));
		a.put("alloy/widgets/nl.fokkezb.drawer/styles/widget.js", new Range(533376, 1760));
		a.put("alloy.js", new Range(535136, 9792));
		a.put("api.js", new Range(544928, 21152));
		a.put("common.js", new Range(566080, 5616));
		a.put("drawer.js", new Range(571696, 3920));
		a.put("geo.js", new Range(575616, 6480));
		a.put("xhr.js", new Range(582096, 6528));
		a.put("ti.cloud/ti.cloud.js", new Range(588624, 28544));
		// The last two entries end at 618240 + 16 = 618256, which equals the length of the string
		// built in initAssetsBytes.
		a.put("_app_props_.json", new Range(617168, 1072));
		a.put("ti.internal/bootstrap.json", new Range(618240, 16));
		// The map is wrapped as unmodifiable, so callers of getAssetPaths cannot add or remove
		// paths through the returned key set.
		return Collections.unmodifiableMap(a);
	}

	/**
	 * The table that held the app's scripts encrypted is not in this source. A blank table, all zero
	 * chars and exactly as long as the ranges above span, stands in for it: every path finds its
	 * range, and nothing is decoded.
	 */
	private static String initAssetsBytes()
	{
		// A length of 618256 makes the array cover every range in the map, including the last one,
		// which ends at exactly this length.
		return new String(new char[618256]);
	}

	@Override
	public InputStream openAsset(String path)
	{
		// A missing path stays null rather than becoming an empty stream. An empty array from a
		// failed decode becomes a stream that reports end of data at once.
		byte[] data = fetchFilteredAssetBytes(path);
		return (data != null) ? new ByteArrayInputStream(data) : null;
	}

	@Override
	public String readAsset(String path)
	{
		byte[] data = fetchFilteredAssetBytes(path);
		// The bytes are decoded with the platform default charset, which on Android is UTF-8.
		return (data != null) ? new String(data) : null;
	}

	@Override
	public Collection<String> getAssetPaths()
	{
		// Returns every mapped path, the .json entries included, as a read-only view.
		return assets.keySet();
	}

	private static byte[] fetchFilteredAssetBytes(String path)
	{
		TiApplication app = TiApplication.getInstance();
		// If no TiApplication instance exists yet, the build counts as non-production and the
		// debugger check is skipped. Any deploy type other than exactly "production" also skips
		// it.
		boolean isProduction = (app != null) ? "production".equals(app.getAppInfo().getDeployType()) : false;
		// a production build refuses to serve assets while a debugger is attached
		if (isProduction && Debug.isDebuggerConnected()) {
			Log.e("AssetCryptImpl", "Illegal State. Exit.");
			// System.exit ends the whole process, so the code below never runs once this branch is
			// taken.
			System.exit(1);
		}

		// The lookup is an exact string match with no normalisation. For example, "/app.js" or
		// "./app.js" finds nothing, while "app.js" finds the range at offset 130992 with length
		// 4272.
		Range range = assets.get(path);
		// The whole table is passed along with the offset and length, and TiVerify does the
		// slicing and decoding.
		return (range != null) ? filterDataInRange(assetsBytes, range.offset, range.length) : null;
	}

	// decodes the given range through TiVerify, looked up by reflection
	private static byte[] filterDataInRange(byte[] data, int offset, int len)
	{
		byte[] filtered;
		try {
			// The class is looked up again on every asset read; nothing is cached between calls.
			Class<?> tiVerify = Class.forName("org.appcelerator.titanium.TiVerify");
			// data.getClass() is byte[].class, so this looks for a public
			// filterDataInRange(byte[], int, int).
			Method filterDataInRange = tiVerify.getMethod("filterDataInRange", new Class<?>[]{data.getClass(), int.class, int.class});
			// When the target method is static, invoke ignores the Class object passed as the
			// receiver. The result is cast to byte[], and a failed cast is caught below like any
			// other exception.
			filtered = (byte[]) filterDataInRange.invoke(tiVerify, new Object[]{data, offset, len});
		} catch (Exception e) {
			Log.e("AssetCryptImpl", "Unable to load asset data.", e);
			// Any failure here becomes an empty array rather than null: a missing class or method,
			// an exception thrown inside the method, or a bad cast. The callers then return an
			// empty stream or an empty string, which is how a failed decode differs from an
			// unknown path.
			filtered = new byte[0];
		}
		return filtered;
	}

	/**
	 * Holds one asset's position in the table. The fields are written only by the constructor.
	 */
	private static class Range
	{
		int offset;
		int length;

		public Range(int offset, int length) {
			this.offset = offset;
			this.length = length;
		}

	}

}
