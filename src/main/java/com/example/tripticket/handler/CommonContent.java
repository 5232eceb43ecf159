/*
 * Generic parsed record: a map from key name to text, plus the name of the element the record came
 * from. It is carried through an Android Parcel.
 */
package com.example.tripticket.handler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class CommonContent implements Parcelable {
	public HashMap<String, String> map = new HashMap<>();
	public String node = "";

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The map is written first and then node, and createFromParcel reads them back in that
		// same order.
		dest.writeMap(map);
		dest.writeString(node);
	}

	public static final Parcelable.Creator<CommonContent> CREATOR = new Parcelable.Creator<CommonContent>() {
		public CommonContent createFromParcel(Parcel source) {
			CommonContent comment = new CommonContent();
			comment.map = source.readHashMap(HashMap.class.getClassLoader());
			comment.node = source.readString();
			return comment;
		}

		public CommonContent[] newArray(int size) {
			return new CommonContent[size];
		}
	};

}
