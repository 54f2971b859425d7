/*
 * Placement ordering that rejects null arguments and otherwise ranks every pair as equal.
 */
package app.config;

import java.util.Comparator;
import java.util.Objects;

public class PlacementComparator implements Comparator<SdkConfig.AdUnit.Placement> {

	public PlacementComparator(SdkConfig.AdUnit adUnit) {
	}

	@Override
	public int compare(SdkConfig.AdUnit.Placement opt1, SdkConfig.AdUnit.Placement opt2) {
		Objects.requireNonNull(opt1);
		Objects.requireNonNull(opt2);
		// With every pair tied, the stable Collections.sort in parseAds keeps placements in their
		// ids order.
		return 0;
	}
}
