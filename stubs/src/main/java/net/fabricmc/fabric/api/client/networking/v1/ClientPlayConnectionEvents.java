// Stand-in for Fabric API's ClientPlayConnectionEvents: fired when the client leaves a world or server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = new Event<>();

    private ClientPlayConnectionEvents() {
    }

    public interface Disconnect {
        // The stand-in has no network connection, so the handler is always null
        void onPlayDisconnect(Object handler, Minecraft client);
    }
}
