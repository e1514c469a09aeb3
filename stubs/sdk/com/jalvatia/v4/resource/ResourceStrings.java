// Stand-in for the offer-wall SDK's texts.
package com.jalvatia.v4.resource;

public class ResourceStrings
{
	public static final String NO_NETWORK = "网络不可用，请检查网络设置";
}
