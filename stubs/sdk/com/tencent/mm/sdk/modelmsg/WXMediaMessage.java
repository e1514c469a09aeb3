// Stand-in for the WeChat SDK's WXMediaMessage: what a share shows (title, description, thumbnail, page).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public final WXWebpageObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	/**
	 * The WeChat SDK takes any IMediaObject here, not just web pages.
	 */
	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
