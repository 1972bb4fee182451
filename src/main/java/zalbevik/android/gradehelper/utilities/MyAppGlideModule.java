package zalbevik.android.gradehelper.utilities;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Adds nothing to AppGlideModule; all behavior comes from the base class.
 */
@GlideModule
public final class MyAppGlideModule
extends AppGlideModule
{


	public MyAppGlideModule() { }
}
