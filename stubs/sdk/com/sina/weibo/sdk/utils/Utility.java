// Stand-in for the Weibo SDK's Utility: only the GUID maker the share code calls.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
