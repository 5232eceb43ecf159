/*
 * Holds one city or province entry as four strings and carries it through an Android Parcel. The
 * fields are written and read back in the same fixed order.
 */
package com.example.tripticket.handler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *		MODULE DESCRIPTION:
 *		城市列表实体类
 */

public class CityContent implements Parcelable {
	public String id;
	public String name;
	public String cid;
	public String pid;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match createFromParcel exactly: id, name, cid, then pid.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(cid);
		dest.writeString(pid);

	}

	public static final Parcelable.Creator<CityContent> CREATOR = new Parcelable.Creator<CityContent>() {
		public CityContent createFromParcel(Parcel source) {
			CityContent msg = new CityContent();
			msg.id = source.readString();
			msg.name = source.readString();
			msg.cid = source.readString();
			msg.pid = source.readString();
			return msg;
		}

		public CityContent[] newArray(int size) {
			return new CityContent[size];
		}
	};
}
