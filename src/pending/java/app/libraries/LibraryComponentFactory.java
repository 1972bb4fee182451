/*
 * Component factory that builds the LibraryInfo instance from the container through
 * LibraryInfoImpl.create.
 */
package app.libraries;

import components.ComponentContainer;
import components.ComponentFactory;

public final class LibraryComponentFactory implements ComponentFactory {
  @Override
  public final Object create(ComponentContainer container) {
    return LibraryInfoImpl.create(container);
  }
}
