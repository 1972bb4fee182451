/*
 * Rebuilds a SignInPassword from a parcel, reading field headers until the end position from
 * validateObjectHeader; ids 1 and 2 are strings, and any other id is skipped.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.SignInPassword;

public final class SignInPasswordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String field1 = null;
        int end = lb.SafeParcelReader.validateObjectHeader(parcel);
        String field2 = null;
        while (parcel.dataPosition() < end) {
            int header = lb.SafeParcelReader.readHeader(parcel);
            int fieldId = lb.SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                field1 = lb.SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                lb.SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                field2 = lb.SafeParcelReader.createString(parcel, header);
            }
        }
        lb.SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInPassword(field1, field2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SignInPassword[i];
    }
}
