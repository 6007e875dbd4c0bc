/*
 * Parcelable creator for SlidingMenu.SavedState. The raw-typed interface methods delegate to typed
 * helpers that either rebuild a state from a parcel or allocate an empty array of the requested
 * size.
 */
package cn.gardario.voizard.view;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
	
	@Override
	public Object createFromParcel(Parcel source) {
		return createSavedState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSavedStateArray(size);
	}

	public SlidingMenu.SavedState createSavedState(Parcel source) {
		return new SlidingMenu.SavedState(source);
	}

	public SlidingMenu.SavedState[] newSavedStateArray(int size) {
		return new SlidingMenu.SavedState[size];
	}
}
