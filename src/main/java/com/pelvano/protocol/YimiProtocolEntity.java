/*
 * A parsed link: its kind, raw url, job or company id and display title. The fields are
 * package-private and are set by code in this package. The class is Parcelable so the entity can
 * be carried in Intent extras.
 */
package com.pelvano.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A parsed link, passed between screens in Intent extras.
 */
public class YimiProtocolEntity implements Parcelable {

	ProtocolType protocolType = ProtocolType.YIMI_NONE;
	String url;
	/** The id of a job or company link. */
	int id;
	String title;

	public ProtocolType getProtocolType() {
		return protocolType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The enum is written as its name string and read back with valueOf. Fields are written in
		// the same order createFromParcel reads them, so changing that order or renaming a
		// constant breaks reading.
		dest.writeString(protocolType.name());
		dest.writeString(url);
		dest.writeInt(id);
		dest.writeString(title);
	}

	public static final Parcelable.Creator<YimiProtocolEntity> CREATOR = new Parcelable.Creator<YimiProtocolEntity>() {
		@Override
		public YimiProtocolEntity createFromParcel(Parcel source) {
			YimiProtocolEntity entity = new YimiProtocolEntity();
			entity.protocolType = ProtocolType.valueOf(source.readString());
			entity.url = source.readString();
			entity.id = source.readInt();
			entity.title = source.readString();
			return entity;
		}

		@Override
		public YimiProtocolEntity[] newArray(int size) {
			return new YimiProtocolEntity[size];
		}
	};
}
