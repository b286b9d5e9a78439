package com.evrotia.golauncher.utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {

    public static boolean exists(String path) {
        // A null path counts as absent rather than throwing.
        return path != null && new File(path).exists();
    }

    /**
     * Returns the entry's bytes as a stream, or null when the archive has no such entry. The
     * archive itself is closed before this returns.
     */
    public static InputStream openZipEntry(String zipPath, String entryName) throws IOException {
        ZipFile zip = new ZipFile(zipPath);
        try {
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                // The finally block still closes the archive on this path.
                return null;
            }
            InputStream input = zip.getInputStream(entry);
            // Copied into memory because the entry's stream cannot be read once the archive is
            // closed in the finally block.
            return new ByteArrayInputStream(input.readAllBytes());
        } finally {
            zip.close();
        }
    }
}
