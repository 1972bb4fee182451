/*
 * Value type pairing a library name with a version string; create always builds a
 * LibraryVersionValue.
 */
package app.libraries;

abstract class LibraryVersion {
  static LibraryVersion create(String libraryName, String version) {
    return new LibraryVersionValue(libraryName, version);
  }

  public abstract String getLibraryName();
  public abstract String getVersion();
}
