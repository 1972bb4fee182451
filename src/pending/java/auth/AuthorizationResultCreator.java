/*
 * Rebuilds an AuthorizationResult from a parcel by reading tagged fields until the end position
 * returned by validateObjectHeader. Each header's field id picks one of six slots: three strings,
 * a string list, a GoogleSignInAccount and a PendingIntent. Any other id is passed to
 * skipUnknownField. Fields may arrive in any order.
 */
package auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

public final class AuthorizationResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = lb.SafeParcelReader.validateObjectHeader(parcel);
        String field1 = null;
        String field2 = null;
        String field3 = null;
        ArrayList stringList = null;
        GoogleSignInAccount googleSignInAccount = null;
        PendingIntent pendingIntent = null;
        // Slots that never appear stay null; if an id repeats, the later value overwrites the
        // earlier one.
        while (parcel.dataPosition() < end) {
            int header = lb.SafeParcelReader.readHeader(parcel);
            switch (lb.SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = lb.SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    field2 = lb.SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    field3 = lb.SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    stringList = lb.SafeParcelReader.createStringList(parcel, header);
                    break;
                case 5:
                    googleSignInAccount = (GoogleSignInAccount) lb.SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                    break;
                case 6:
                    pendingIntent = (PendingIntent) lb.SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                    break;
                default:
                    lb.SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        lb.SafeParcelReader.ensureAtEnd(parcel, end);
        // Example: a parcel holding only ids 1 and 5 yields AuthorizationResult(field1, null,
        // null, null, account, null).
        return new AuthorizationResult(field1, field2, field3, stringList, googleSignInAccount, pendingIntent);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AuthorizationResult[i];
    }
}
