/*
 * Abstract subclass that adds no members and only inherits IoUtilities.
 */
package app.io;

public abstract class AbstractIoHelper extends IoUtilities {
}
