/*
 * Process-wide singleton holding a set of entries. It is created lazily with double-checked
 * locking on a volatile field, so only one instance is ever published.
 */
package app.libraries;

import j$.util.DesugarCollections;

import java.util.HashSet;
import java.util.Set;

public class LibraryRegistry {
  private static volatile LibraryRegistry instance = null;

  private final Set libraries = new HashSet();

  LibraryRegistry() {}

  public static LibraryRegistry getInstance() {
    if (instance == null) {
      synchronized (LibraryRegistry.class) {
        if (instance == null) {
          instance = new LibraryRegistry();
        }
      }
    }
    return instance;
  }

  /**
   * Returns a read-only view of the live set rather than a copy, so later changes to the set show
   * through it.
   */
  Set getLibraries() {
    synchronized (libraries) {
      return DesugarCollections.unmodifiableSet(libraries);
    }
  }
}
