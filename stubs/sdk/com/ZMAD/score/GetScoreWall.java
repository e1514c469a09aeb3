// Stand-in for the ZMAD (mobsmar) score-wall SDK: no ad service here, it logs what it is asked to show.
package com.ZMAD.score;

import android.content.Context;
import android.util.Log;

public class GetScoreWall {
	public void get(Context context) {
		Log.i("GetScoreWall", "get");
	}
}
