// Stand-in for the Yijifen score-wall SDK's ScoreWallSDK: no ad service here, it logs what it is asked to show.
package org.adver.score.scorewall;

import android.content.Context;
import android.util.Log;

public class ScoreWallSDK {
	private static final ScoreWallSDK instance = new ScoreWallSDK();

	public static ScoreWallSDK getInstance(Context context) {
		return instance;
	}

	public void showScoreWall() {
		Log.i("ScoreWallSDK", "showScoreWall");
	}
}
