/*
 * Caches one income row's three text views, reused through the row's tag.
 */
package com.gallenia.kingofmoney;

import android.widget.TextView;

class TotalHolder {
	TextView left;
    TextView middle;
    TextView right;
    
    final AccountDetailsActivity activity;

    TotalHolder(AccountDetailsActivity activity) {
        this.activity = activity;
    }
}
