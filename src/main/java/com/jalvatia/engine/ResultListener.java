/*
 * Receives the success or failure of the app-list and package-list requests.
 */
package com.jalvatia.engine;

public interface ResultListener
{
	void onAppListResult(boolean success);

	void onPackageListResult(boolean success);
}
