// Stand-in for the offer-wall SDK's record of a downloaded app: its url, ad info, file and package.
package com.jalvatia.data;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadedAppInfo implements Parcelable
{
	public String url;
	public String adInfo;
	public String path;
	public String packageName;

	public DownloadedAppInfo(String url, String adInfo, String path, String packageName)
	{
		this.url = url;
		this.adInfo = adInfo;
		this.path = path;
		this.packageName = packageName;
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel out, int flags)
	{
		out.writeString(url);
		out.writeString(adInfo);
		out.writeString(path);
		out.writeString(packageName);
	}

	public static final Parcelable.Creator<DownloadedAppInfo> CREATOR = new Parcelable.Creator<DownloadedAppInfo>()
	{
		public DownloadedAppInfo createFromParcel(Parcel in)
		{
			return new DownloadedAppInfo(in.readString(), in.readString(), in.readString(), in.readString());
		}

		public DownloadedAppInfo[] newArray(int size)
		{
			return new DownloadedAppInfo[size];
		}
	};
}
