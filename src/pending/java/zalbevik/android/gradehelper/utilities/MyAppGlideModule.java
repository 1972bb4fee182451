package zalbevik.android.gradehelper.utilities;

import modules.AppModuleBase;

/**
 * Adds nothing to AppModuleBase; all behavior comes from the base class.
 */
public final class MyAppGlideModule
extends AppModuleBase
{


	public MyAppGlideModule() { }
}
