/*
 * Caches a section header's date text view for reuse via its tag.
 */
package com.gallenia.kingofmoney;

import android.widget.TextView;

class SectionHeaderHolder {
	TextView dateText;

	final AccountDetailsActivity activity;

    SectionHeaderHolder(AccountDetailsActivity activity) {
        this.activity = activity;
    }
}
