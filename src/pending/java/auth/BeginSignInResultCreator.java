/*
 * Rebuilds a BeginSignInResult from a parcel, reading field headers until the end position from
 * validateObjectHeader and keeping only field 1, a PendingIntent.
 */
package auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.BeginSignInResult;

public final class BeginSignInResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        PendingIntent pendingIntent = null;
        int end = lb.SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = lb.SafeParcelReader.readHeader(parcel);
            // Ids other than 1 are skipped; a repeated field 1 overwrites the earlier value, and a
            // missing one leaves the PendingIntent null.
            if (lb.SafeParcelReader.getFieldId(header) != 1) {
                lb.SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                pendingIntent = (PendingIntent) lb.SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            }
        }
        lb.SafeParcelReader.ensureAtEnd(parcel, end);
        return new BeginSignInResult(pendingIntent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new BeginSignInResult[i];
    }
}
