/*
 * Caches one balance row's three text views, reused through the row's tag.
 */
package com.gallenia.kingofmoney;

import android.widget.TextView;

class BalanceHolder {
    TextView left;
    TextView middle;
    TextView right;
    
    final AccountDetailsActivity activity;

    BalanceHolder(AccountDetailsActivity activity) {
        this.activity = activity;
    }
}
