// Stand-in for the camera vendor's paged region callback: results come page by page through
// onDataChanged; callers override what they need.
package com.v2.cldevicedata;

public abstract class CLRegionCallback<T> {
    public abstract void onDataChanged(T result);

    public boolean isContinue() {
        return true;
    }

    public void onDataError(int error) {
    }

    public void onDataComplete(long start, long end) {
    }
}
