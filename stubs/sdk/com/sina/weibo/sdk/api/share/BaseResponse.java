// Stand-in for the Weibo SDK's BaseResponse: the Weibo client's answer (0 ok, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
	public int errCode;
}
