/*
 * Subclass of a Glide request class that adds no state. Each override calls the superclass method
 * of the same name and casts the result back to AppRequestBuilder, so a chain of calls keeps this
 * type throughout. Instances come from AppRequestManager.f, which passes itself as the request
 * manager.
 */
package app.livedata.combine;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import java.io.File;

/**
 * Silences unused-member warnings, since not every override here is necessarily called within the
 * program.
 */
@SuppressWarnings("unused")
public class AppRequestBuilder extends com.bumptech.glide.l_2 implements Cloneable {
    /**
     * Package-private, so only code in this package, such as AppRequestManager.f, can create a
     * builder.
     */
    AppRequestBuilder(
            com.bumptech.glide.c_2 glide,
            com.bumptech.glide.m_2 requestManager,
            Class type,
            Context context) {
        super(glide, requestManager, type, context);
    }

    @Override
    public AppRequestBuilder o0(n9.e_2 listener) {
        // Each override here only narrows the return type; the superclass does the work. The cast
        // throws ClassCastException if the superclass returns something that is not an
        // AppRequestBuilder.
        return (AppRequestBuilder) super.o0(listener);
    }

    @Override
    public AppRequestBuilder a(n9.a_2 options) {
        return (AppRequestBuilder) super.a(options);
    }

    /**
     * Not an override: this exposes the superclass method c under a new name and casts its result
     * in the same way.
     */
    public AppRequestBuilder asAppRequest() {
        return (AppRequestBuilder) super.c();
    }

    @Override
    public AppRequestBuilder clone() {
        // Declared with this return type so callers that copy a builder keep AppRequestBuilder
        // without a cast of their own. The class implements Cloneable.
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder g(Class type) {
        return (AppRequestBuilder) super.g(type);
    }

    @Override
    public AppRequestBuilder h(x8.j_2 strategy) {
        return (AppRequestBuilder) super.h(strategy);
    }

    @Override
    public AppRequestBuilder i(e9.m_2 strategy) {
        return (AppRequestBuilder) super.i(strategy);
    }

    @Override
    public AppRequestBuilder j(int value) {
        return (AppRequestBuilder) super.j(value);
    }

    @Override
    public AppRequestBuilder C0(Bitmap bitmap) {
        return (AppRequestBuilder) super.C0(bitmap);
    }

    @Override
    public AppRequestBuilder D0(File file) {
        return (AppRequestBuilder) super.D0(file);
    }

    @Override
    public AppRequestBuilder E0(Integer resourceId) {
        return (AppRequestBuilder) super.E0(resourceId);
    }

    @Override
    public AppRequestBuilder F0(Object model) {
        return (AppRequestBuilder) super.F0(model);
    }

    @Override
    public AppRequestBuilder R() {
        return (AppRequestBuilder) super.R();
    }

    @Override
    public AppRequestBuilder S() {
        return (AppRequestBuilder) super.S();
    }

    @Override
    public AppRequestBuilder T() {
        return (AppRequestBuilder) super.T();
    }

    @Override
    public AppRequestBuilder U() {
        return (AppRequestBuilder) super.U();
    }

    @Override
    public AppRequestBuilder X(int first, int second) {
        return (AppRequestBuilder) super.X(first, second);
    }

    @Override
    public AppRequestBuilder Y(com.bumptech.glide.h_2 value) {
        return (AppRequestBuilder) super.Y(value);
    }

    @Override
    public AppRequestBuilder d0(v8.h_2 option, Object value) {
        return (AppRequestBuilder) super.d0(option, value);
    }

    @Override
    public AppRequestBuilder e0(v8.f_2 key) {
        return (AppRequestBuilder) super.e0(key);
    }

    @Override
    public AppRequestBuilder f0(float value) {
        return (AppRequestBuilder) super.f0(value);
    }

    @Override
    public AppRequestBuilder g0(boolean flag) {
        return (AppRequestBuilder) super.g0(flag);
    }

    @Override
    public AppRequestBuilder h0(Resources.Theme theme) {
        return (AppRequestBuilder) super.h0(theme);
    }

    @Override
    public AppRequestBuilder k0(v8.m_2 transformation) {
        return (AppRequestBuilder) super.k0(transformation);
    }

    public AppRequestBuilder transform(v8.m_2... transformations) {
        // Hands the array of transformations to the superclass m0 as it stands; a call with no
        // arguments passes an empty array.
        return (AppRequestBuilder) super.m0(transformations);
    }

    @Override
    public AppRequestBuilder I0(com.bumptech.glide.n_2 options) {
        return (AppRequestBuilder) super.I0(options);
    }

    @Override
    public AppRequestBuilder n0(boolean flag) {
        return (AppRequestBuilder) super.n0(flag);
    }
}
