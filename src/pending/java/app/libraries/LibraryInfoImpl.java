/*
 * Describes the libraries in use as a space-separated list of name/version pairs. The pairs from
 * every LibraryVersion the container collected are formatted once, at construction. describe then
 * appends the pairs from the shared LibraryRegistry, read fresh on each call.
 */
package app.libraries;

import components.Component;
import components.ComponentContainer;
import components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryInfoImpl implements LibraryInfo{
  private final String libraries;
  private final LibraryRegistry registry;

  LibraryInfoImpl(Set libraryVersions, LibraryRegistry registry) {
    this.libraries = formatLibraries(libraryVersions);
    this.registry = registry;
  }

  public static LibraryInfo create(ComponentContainer container) {
    return new LibraryInfoImpl(container.setOf(LibraryVersion.class), LibraryRegistry.getInstance());
  }

  public static Component component() {
    return Component.builder(LibraryInfo.class)
        .add(Dependency.setOf(LibraryVersion.class))
        .factory(new LibraryComponentFactory())
        .build();
  }

  /**
   * Joins entries as name/version separated by single spaces, with no trailing space. Entries a/1
   * and b/2 give "a/1 b/2", and an empty set gives an empty string. The order follows the set's
   * iterator, so it is not guaranteed.
   */
  private static String formatLibraries(Set libraries) {
    final StringBuilder builder = new StringBuilder();

    for (final Iterator iter = libraries.iterator(); iter.hasNext(); ) {
      final LibraryVersion library = (LibraryVersion) iter.next();
      builder.append(library.getLibraryName());
      builder.append('/');
      builder.append(library.getVersion());
      if (iter.hasNext()) {
        builder.append(' ');
      }
    }

    return builder.toString();
  }

  @Override
  public String describe() {
    // Returns the stored text alone when the registry is empty, so no stray separating space is
    // added.
    if (registry.getLibraries().isEmpty()) {
      return this.libraries;
    }
    return this.libraries + " " + formatLibraries(registry.getLibraries());
  }
}
