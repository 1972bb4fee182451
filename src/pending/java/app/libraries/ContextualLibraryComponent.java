/*
 * Component factory used by LibraryComponents.contextualComponent. When the container builds the
 * component, it resolves a LibraryVersion through LibraryComponents.resolveVersion, using the
 * stored library name and version resolver.
 */
package app.libraries;

import components.ComponentContainer;
import components.ComponentFactory;

public final class ContextualLibraryComponent implements ComponentFactory {
  public final String libraryName;
  public final LibraryComponents.VersionResolver versionResolver;

  public ContextualLibraryComponent(String str, LibraryComponents.VersionResolver versionResolver) {
    this.libraryName = str;
    this.versionResolver = versionResolver;
  }

  @Override
  public final Object create(ComponentContainer container) {
    return LibraryComponents.resolveVersion(this.libraryName, this.versionResolver, container);
  }
}
