/*
 * Carries one string to a remote service: writeToParcel writes only that string, and
 * describeContents reports no special contents such as file descriptors.
 */
package shared;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceRequest implements Parcelable {
    public final String data;

    public ServiceRequest(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }
}
