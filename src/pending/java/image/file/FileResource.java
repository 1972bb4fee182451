/*
 * Wraps a File as a SimpleResource by passing it to the superclass constructor.
 */
package image.file;

import java.io.File;

import loadresource.SimpleResource;

public class FileResource extends SimpleResource {
    public FileResource(File file) {
        super(file);
    }
}
