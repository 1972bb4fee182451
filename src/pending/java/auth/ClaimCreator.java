/*
 * Rebuilds a Claim from a parcel, reading field headers until the end position from
 * validateObjectHeader: id 1 is a string, id 2 a boolean, and any other id is skipped.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.Claim;

public final class ClaimCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = lb.SafeParcelReader.validateObjectHeader(parcel);
        String field1 = null;
        // Defaults hold when a field is absent: a parcel carrying only id 1 gives Claim(field1,
        // false).
        boolean field2 = false;
        while (parcel.dataPosition() < end) {
            int header = lb.SafeParcelReader.readHeader(parcel);
            int fieldId = lb.SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                field1 = lb.SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 2) {
                lb.SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                field2 = lb.SafeParcelReader.readBoolean(parcel, header);
            }
        }
        lb.SafeParcelReader.ensureAtEnd(parcel, end);
        return new Claim(field1, field2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new Claim[i];
    }
}
