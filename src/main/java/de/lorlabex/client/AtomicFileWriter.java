/*
 * Replaces a file's contents in steps: the bytes go to a sibling ".tmp" file and are forced to
 * disk, the current file is copied to a sibling ".bak", and the temp file is then moved over the
 * target. Only static methods exist, and the private constructor prevents instances.
 */
package de.lorlabex.client;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

public final class AtomicFileWriter {
    private AtomicFileWriter() {
    }

    public static void write(Path file, byte[] contents) throws IOException {
        // getParent() is null for a bare file name, so the path must include a directory.
        Files.createDirectories(file.getParent());
        Path temporaryFile = temporaryFile(file);

        try {
            Files.write(
                    temporaryFile,
                    contents,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.TRUNCATE_EXISTING,
                    StandardOpenOption.WRITE
            );

            // Reopening the file and calling force(true) flushes the bytes and metadata to the
            // device before the rename, so a crash is less likely to leave an unflushed target.
            try (FileChannel channel = FileChannel.open(temporaryFile, StandardOpenOption.WRITE)) {
                channel.force(true);
            }

            // The backup is made only when a regular file already exists, so a first write skips
            // it; REPLACE_EXISTING keeps just the latest previous version.
            if (Files.isRegularFile(file)) {
                Files.copy(file, backupFile(file), StandardCopyOption.REPLACE_EXISTING);
            }

            moveIntoPlace(temporaryFile, file);
        } finally {
            // After a successful move the temp file is gone, so this only cleans up when an
            // earlier step threw.
            Files.deleteIfExists(temporaryFile);
        }
    }

    public static Path backupFile(Path file) {
        return file.resolveSibling(file.getFileName() + ".bak");
    }

    private static Path temporaryFile(Path file) {
        return file.resolveSibling(file.getFileName() + ".tmp");
    }

    private static void moveIntoPlace(Path temporaryFile, Path file) throws IOException {
        try {
            Files.move(
                    temporaryFile,
                    file,
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING
            );
        } catch (AtomicMoveNotSupportedException exception) {
            // On file systems without atomic rename, the plain replace is not guaranteed to be
            // atomic.
            Files.move(temporaryFile, file, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
