/*
 * Request manager subclass that hands out the app's own builder and options types. f builds an
 * AppRequestBuilder directly from the inherited fields a and b, and the other overrides cast
 * superclass results to AppRequestBuilder.
 */
package app.livedata.combine;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

@SuppressWarnings("unused")
public class AppRequestManager extends com.bumptech.glide.m_2 {

    public AppRequestManager(com.bumptech.glide.c_2 glide, k9.j_2 lifecycle, k9.p_2 node, Context context) {
        super(glide, lifecycle, node, context);
    }

    @Override
    protected void A(n9.f_2 options) {
        // Options that are already AppRequestOptions pass straight through. Any others are merged
        // into a fresh AppRequestOptions through a, so the superclass receives this subclass in
        // both branches.
        if (options instanceof AppRequestOptions) {
            super.A(options);
        } else {
            super.A(new AppRequestOptions().a(options));
        }
    }

    @Override
    public AppRequestBuilder f(Class type) {
        return new AppRequestBuilder(this.a, this, type, this.b);
    }

    @Override
    public AppRequestBuilder g() {
        return (AppRequestBuilder) super.g();
    }

    @Override
    public AppRequestBuilder m() {
        return (AppRequestBuilder) super.m();
    }

    @Override
    public AppRequestBuilder n() {
        return (AppRequestBuilder) super.n();
    }

    @Override
    public AppRequestBuilder t(Bitmap bitmap) {
        return (AppRequestBuilder) super.t(bitmap);
    }

    @Override
    public AppRequestBuilder u(File file) {
        return (AppRequestBuilder) super.u(file);
    }

    @Override
    public AppRequestBuilder v(Integer resourceId) {
        return (AppRequestBuilder) super.v(resourceId);
    }

}
