// Stand-in for Minecraft's LevelSummary: a world in the saves folder, ordered by its folder name.
package net.minecraft.world.level.storage;

public record LevelSummary(String levelId) implements Comparable<LevelSummary> {
    public String getLevelId() {
        return levelId;
    }

    @Override
    public int compareTo(LevelSummary other) {
        return levelId.compareTo(other.levelId);
    }
}
