/*
 * Declares file operations (create directory, delete, exists, size, rename, and okio sources and
 * sinks for reading, writing or appending) behind one interface, with SYSTEM holding a shared
 * SystemFileSystem instance.
 */
package app.files;

import okio.Sink;
import okio.Source;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileSystem {
    FileSystem SYSTEM = new SystemFileSystem();

    void createDirectory(File file) throws IOException;

    void delete(File file);

    boolean exists(File file);

    Sink appendingSink(File file) throws FileNotFoundException;

    Source source(File file) throws FileNotFoundException;

    Sink sink(File file) throws FileNotFoundException;

    long size(File file);

    void rename(File from, File to);
}
