/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR returns a fresh instance
 * without reading, so a parcel round trip only ever yields a new empty object.
 */
package com.mivorio.dev867033.app993438;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {
	public static final Parcelable.Creator<AudioItem> CREATOR =
		new Parcelable.Creator<AudioItem>() {
			@Override
			public final AudioItem createFromParcel(Parcel p) {
				return new AudioItem();
			}
			@Override
			public final AudioItem[] newArray(int size) {
				return new AudioItem[size];
			}
		};

	/**
	 * Private, so instances come only from CREATOR.
	 */
	private AudioItem() {}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {}
}
