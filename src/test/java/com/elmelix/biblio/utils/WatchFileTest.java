/*
 * Checks that WatchFile.waitForUpdate keeps blocking while other files in the folder change, and
 * returns once its own file is modified.
 */
package com.elmelix.biblio.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatchFileTest {

    @Test
    void waitsUntilItsOwnFileIsModified(@TempDir Path dir) throws Exception {
        // waitForUpdate blocks this thread until the stop file changes.
        Thread waiting = new Thread(new WatchFile(dir.resolve("stop").toString())::waitForUpdate);
        waiting.start();
        for (int i = 0; i < 5; i++) {
            append(dir.resolve("other"));
            waiting.join(200);
        }
        // About a second of writes to another file must not end the wait.
        assertTrue(waiting.isAlive(), "another file in the same folder ended the wait");
        // Up to 50 writes 200 ms apart, stopping once the thread returns.
        for (int i = 0; i < 50 && waiting.isAlive(); i++) {
            append(dir.resolve("stop"));
            waiting.join(200);
        }
        assertFalse(waiting.isAlive());
    }

    private static void append(Path file) throws Exception {
        // Appending changes the file on every call, even when it already exists.
        Files.writeString(file, "x", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
