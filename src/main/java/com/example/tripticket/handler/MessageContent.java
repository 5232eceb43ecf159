/*
 * Lets a message list entry travel between components as a Parcelable. writeToParcel writes the
 * four strings in a fixed order, and CREATOR reads them back in that same order. Any added field
 * has to go in at the same place in both.
 */
package com.example.tripticket.handler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *		MODULE DESCRIPTION:
 *		消息列表实体类
 */

public class MessageContent implements Parcelable {
	public String id;
	public String icon;
	public String title;
	public String state;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(icon);
		dest.writeString(title);
		dest.writeString(state);
	}

	public static final Parcelable.Creator<MessageContent> CREATOR = new Parcelable.Creator<MessageContent>() {
		public MessageContent createFromParcel(Parcel source) {
			MessageContent msg = new MessageContent();
			msg.id = source.readString();
			msg.icon = source.readString();
			msg.title = source.readString();
			msg.state = source.readString();
			return msg;
		}

		public MessageContent[] newArray(int size) {
			return new MessageContent[size];
		}
	};
}
