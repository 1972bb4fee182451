/*
 * Abstract type implementing com.google.android.gms.common.api.a_2.d_2 while adding no members.
 */
package auth;

public abstract class ApiOptionsBase implements com.google.android.gms.common.api.a_2.d_2 {}
