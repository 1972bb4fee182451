/*
 * Options subclass that adds no fields or behavior. Each override calls the superclass method of
 * the same name and casts the result to AppRequestOptions, so chained option calls keep this type.
 * AppRequestManager.A calls a on a fresh instance to turn other options objects into this class.
 */
package app.livedata.combine;

import android.content.res.Resources;

public final class AppRequestOptions extends n9.f_2 implements Cloneable {

    @Override
    public AppRequestOptions T() {
        // Each cast throws ClassCastException if the superclass method returns an object of
        // another class.
        return (AppRequestOptions) super.T();
    }

    @Override
    public AppRequestOptions U() {
        return (AppRequestOptions) super.U();
    }

    @Override
    public AppRequestOptions X(int first, int second) {
        return (AppRequestOptions) super.X(first, second);
    }

    @Override
    public AppRequestOptions Y(com.bumptech.glide.h_2 value) {
        return (AppRequestOptions) super.Y(value);
    }

    @Override
    public AppRequestOptions d0(v8.h_2 option, Object value) {
        return (AppRequestOptions) super.d0(option, value);
    }

    @Override
    public AppRequestOptions e0(v8.f_2 key) {
        return (AppRequestOptions) super.e0(key);
    }

    @Override
    public AppRequestOptions f0(float value) {
        return (AppRequestOptions) super.f0(value);
    }

    @Override
    public AppRequestOptions g0(boolean flag) {
        return (AppRequestOptions) super.g0(flag);
    }

    @Override
    public AppRequestOptions h0(Resources.Theme theme) {
        return (AppRequestOptions) super.h0(theme);
    }

    @Override
    public AppRequestOptions k0(v8.m_2 transformation) {
        return (AppRequestOptions) super.k0(transformation);
    }

    @Override
    public AppRequestOptions n0(boolean flag) {
        return (AppRequestOptions) super.n0(flag);
    }

    @Override
    public AppRequestOptions a(n9.a_2 options) {
        // AppRequestManager.A calls this on a new instance and passes the cast result to its
        // superclass, so a failed cast here surfaces during that call.
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    @Override
    public AppRequestOptions clone() {
        // Returns AppRequestOptions so that copies need no cast at the call site; the class
        // implements Cloneable to allow the copy.
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions g(Class type) {
        return (AppRequestOptions) super.g(type);
    }

    @Override
    public AppRequestOptions h(x8.j_2 strategy) {
        return (AppRequestOptions) super.h(strategy);
    }

    @Override
    public AppRequestOptions i(e9.m_2 strategy) {
        return (AppRequestOptions) super.i(strategy);
    }

    @Override
    public AppRequestOptions j(int value) {
        return (AppRequestOptions) super.j(value);
    }

    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }

    @Override
    public AppRequestOptions S() {
        return (AppRequestOptions) super.S();
    }
}
