/*
 * Options type whose instances all compare equal; hashCode depends only on the class, so it agrees
 * with equals for every instance.
 */
package auth;

import com.google.android.gms.common.internal.m_2;

public final class SignInApiOptions implements com.google.android.gms.common.api.a_2.d_2 {
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SignInApiOptions;
    }

    @Override
    public final int hashCode() {
        return m_2.c(SignInApiOptions.class);
    }
}
