// Stand-in for the offer-wall SDK's configuration keys.
package com.jalvatia.v4.config;

public enum ConfigKey
{
	appIdentifier, appVersion
}
