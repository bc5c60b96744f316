// Stand-in for Minecraft's LevelStorageSource: the saves folder, one sub-folder a world.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

public class LevelStorageSource {
    private final Path savesDirectory;

    public LevelStorageSource(Path savesDirectory) {
        this.savesDirectory = savesDirectory;
    }

    public Path getLevelPath(String levelId) {
        return savesDirectory.resolve(levelId);
    }

    public List<LevelSummary> findLevelCandidates() {
        if (!Files.isDirectory(savesDirectory)) {
            return List.of();
        }
        try (Stream<Path> folders = Files.list(savesDirectory)) {
            return folders.filter(Files::isDirectory).map(folder -> new LevelSummary(folder.getFileName().toString())).sorted().toList();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /**
     * No lock is taken on the world folder here, unlike the game's createAccess, which locks it
     * and can throw IOException.
     */
    public LevelStorageAccess createAccess(String levelId) {
        return new LevelStorageAccess(levelId);
    }

    public class LevelStorageAccess {
        private final String levelId;

        LevelStorageAccess(String levelId) {
            this.levelId = levelId;
        }

        public String getLevelId() {
            return levelId;
        }

        public Path getLevelPath(LevelResource resource) {
            return LevelStorageSource.this.getLevelPath(levelId).resolve(resource.id());
        }
    }
}
