// Stand-in for Minecraft's LocalPlayer: the player's position and view angles.
package net.minecraft.client.player;

public class LocalPlayer {
    private double x;
    private float yRot;

    public double getX() {
        return x;
    }

    public double getY() {
        return 64.0;
    }

    public double getZ() {
        return 0.0;
    }

    public float getXRot() {
        return 0.0F;
    }

    public float getYRot() {
        return yRot;
    }

    // Walks one block forward and turns a little
    public void moveAndTurn() {
        x += 1.0;
        yRot += 15.0F;
    }
}
