/*
 * Implements the FileSystem operations directly on java.io.File for existence, size, deletion,
 * renaming and directory creation, and opens streams through Okio's sink, appending sink and
 * source.
 */
package app.files;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * The device's own files, through java.io.File.
 */
public final class SystemFileSystem implements FileSystem {

    @Override
    public void createDirectory(File file) throws IOException {
        // mkdirs returns false when the directory already exists, so the isDirectory check lets
        // that case pass; the exception is thrown only when the path is still not a directory
        // afterwards, for instance when a plain file sits there.
        if (!file.mkdirs() && !file.isDirectory()) {
            throw new IOException("failed to create directory " + file);
        }
    }

    @Override
    public void delete(File file) {
        file.delete();
    }

    @Override
    public boolean exists(File file) {
        return file.exists();
    }

    @Override
    public Sink appendingSink(File file) throws FileNotFoundException {
        return Okio.appendingSink(file);
    }

    @Override
    public Source source(File file) throws FileNotFoundException {
        return Okio.source(file);
    }

    @Override
    public Sink sink(File file) throws FileNotFoundException {
        return Okio.sink(file);
    }

    @Override
    public long size(File file) {
        return file.length();
    }

    @Override
    public void rename(File from, File to) {
        from.renameTo(to);
    }
}
