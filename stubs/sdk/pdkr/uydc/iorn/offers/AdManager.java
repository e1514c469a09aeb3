// Stand-in for the Yinggao offer-wall SDK's AdManager: no ad service here, it logs what it is asked to show.
package pdkr.uydc.iorn.offers;

import android.content.Context;
import android.util.Log;

public class AdManager {
	private static final String TAG = "YinggaoAdManager";
	private static String userId;

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void setUserID(Context context, String id) {
		userId = id;
	}

	public static void setButtonHide(Context context, boolean hide) {
	}

	public static void setPointUnit(Context context, String unit) {
	}

	public static void showAdOffers(Context context) {
		Log.i(TAG, "showAdOffers for " + userId);
	}
}
