/*
 * Caches one withdrawal row's status and amount text views via its tag.
 */
package com.gallenia.kingofmoney;

import android.widget.TextView;

class WithdrawHolder {
	TextView left;
    TextView right;
    
    final AccountDetailsActivity activity;

    WithdrawHolder(AccountDetailsActivity activity) {
        this.activity = activity;
    }
}
