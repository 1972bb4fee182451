/*
 * Decodes a File source into a FileResource that wraps the same file, ignoring the requested
 * width, height and options. The generic decode and handles methods cast the source to File and
 * delegate to decodeFile and handlesFile, which subclasses can override.
 */
package image.file;

import java.io.File;

import engine.Resource;

import load.Options;
import load.ResourceDecoder;

public class FileDecoder implements ResourceDecoder {
    @Override
    public Resource decode(Object source, int width, int height, Options options) {
        // A source that is not a File makes the cast throw ClassCastException.
        return this.decodeFile(((File)source), width, height, options);
    }

    @Override
    public boolean handles(Object source, Options options) {
        return this.handlesFile(((File)source), options);
    }

    public Resource decodeFile(File file, int width, int height, Options options) {
        return new FileResource(file);
    }

    public boolean handlesFile(File file, Options options) {
        // Every file is accepted, whatever its contents or options.
        return true;
    }
}
