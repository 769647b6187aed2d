/*
 * Blocks the caller until the given file is modified by watching the file's parent directory and
 * matching each modify event against the stored absolute path.
 */
package com.elmelix.biblio.utils;

import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

public class WatchFile {
    final Path stopFilePath;

    public WatchFile(String filename) {
        this.stopFilePath = FileSystems.getDefault().getPath(filename);
    }

    public String getStopFilePathAbsolute() {
        return this.stopFilePath.toAbsolutePath().toString();
    }

    // wait for file to be modified
    public void waitForUpdate() {
        // setup watch service
        try (WatchService watchService = FileSystems.getDefault().newWatchService()) {
            // A watch service registers directories, not files; toAbsolutePath ensures a bare
            // filename still has a parent.
            this.stopFilePath.toAbsolutePath().getParent().register(watchService, StandardWatchEventKinds.ENTRY_MODIFY);

            // loop until the watched file is modified
            while (true) {
                // take blocks until events arrive.
                WatchKey wk = watchService.take();
                for (WatchEvent<?> event : wk.pollEvents()) {
                    final Path changed = (Path) event.context();
                    // Event contexts are relative to the watched directory, so they are resolved
                    // against the parent before comparing.
                    final Path converted = this.stopFilePath.toAbsolutePath().getParent().resolve(changed);
                    if (converted.toAbsolutePath().equals(this.stopFilePath.toAbsolutePath())) {
                        return;
                    }
                }
                // reset the key
                wk.reset();
            }
        } catch (Exception ex) {
            // Any failure, including an interrupted take, returns as if the file had changed.
            ex.printStackTrace();
        }
    }
}
