/*
 * Declares a single method that returns a text description; LibraryInfoImpl implements it.
 */
package app.libraries;

public interface LibraryInfo {
  String describe();
}
