/*
 * Abstract callback that a dialog calls with its view holder to fill in its views; implementing
 * Parcelable lets it be put in a Bundle. Nothing is written to the parcel, so a listener rebuilt
 * by CREATOR has an empty convertView and binds nothing.
 */
package com.sysaria.sdk.external.basedialog;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ViewConvertListener implements Parcelable {
    public ViewConvertListener() {
    }

    protected abstract void convertView(DialogViewHolder holder, BaseDialog dialog);

    protected ViewConvertListener(Parcel in) {
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ViewConvertListener> CREATOR = new Creator<ViewConvertListener>() {
        public ViewConvertListener createFromParcel(Parcel source) {
            return new ViewConvertListener(source) {
                protected void convertView(DialogViewHolder holder, BaseDialog dialog) {
                }
            };
        }

        public ViewConvertListener[] newArray(int size) {
            return new ViewConvertListener[size];
        }
    };
}
