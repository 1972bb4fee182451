/*
 * Helpers that register LibraryVersion entries as set members in a component container. The
 * version is either known up front or computed from the Android Context when the component is
 * created.
 */
package app.libraries;

import android.content.Context;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

abstract public class LibraryComponents {
  public static LibraryVersion resolveVersion(String libraryName, VersionResolver versionResolver, ComponentContainer container) {
    // The Context comes from the container; contextualComponent declares it as a required
    // dependency so that it can be looked up here.
    Context context = (Context) container.get(Context.class);

    return LibraryVersion.create(libraryName, versionResolver.resolve(context));
  }

  /**
   * Receives the Context typed as Object and returns the version string. That string must not be
   * null, because LibraryVersionValue throws NullPointerException on a null version.
   */
  public interface VersionResolver {
    String resolve(Object context);
  }

  public static Component libraryVersionComponent(String libraryName, String version) {
    return Component.intoSet(LibraryVersion.create(libraryName, version), LibraryVersion.class);
  }

  public static Component contextualComponent(String str, VersionResolver versionResolver) {
    return Component
        .intoSetBuilder(LibraryVersion.class)
        .add(Dependency.required(Context.class))
        .factory(new ContextualLibraryComponent(str, versionResolver))
        .build();
  }
}
