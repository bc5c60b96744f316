// Stand-in for Minecraft's ClientLevel: present while the player is in a world or on a server.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
