// Stand-in for the offer-wall SDK's report modes.
package com.jalvatia.v4.config;

public enum ReportMode
{
	REALTIME
}
