/*
 * Client entry point for the playtime feature. It sets up config and storage under the game
 * directory, registers the HUD, stops tracking when the client shuts down or disconnects, and
 * advances the tracker at the end of every client tick. It also registers a client-side /played
 * command: the bare form prints session, current server/world and all-time playtime, and the
 * session, current and total subcommands each print one of those lines. Every value is shown
 * through PlayedConfig.formatTime.
 */
package de.lorlabex.client;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import de.lorlabex.client.config.PlayedConfig;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class PlayedClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Path gameDirectory = FabricLoader.getInstance().getGameDir();
        PlayedConfig.initialize(gameDirectory);
        PlaytimeStorage.initialize(gameDirectory);
        PlayedHud.register();

        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> PlaytimeTracker.stop());
        // The disconnect callback is not assumed to run on the client thread, so execute queues
        // the stop onto the client's main thread.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> client.execute(PlaytimeTracker::stop));
        ClientTickEvents.END_CLIENT_TICK.register(PlaytimeTracker::tick);

        // Each literal builds a branch of the command tree, so "/played total" runs only the total
        // handler while "/played" alone runs sendStats.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(
                LiteralArgumentBuilder.<FabricClientCommandSource>literal("played")
                        .executes(context -> sendStats(context.getSource()))
                        .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("session")
                                .executes(context -> sendStat(context.getSource(), "Session", PlaytimeTracker.getSessionPlaytimeMillis())))
                        .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("current")
                                .executes(context -> sendStat(context.getSource(), "Current Server/World", PlaytimeTracker.getCurrentPlaytimeMillis(Minecraft.getInstance()))))
                        .then(LiteralArgumentBuilder.<FabricClientCommandSource>literal("total")
                                .executes(context -> sendStat(context.getSource(), "Total (All-Time)", PlaytimeStorage.getAllTimeMillis())))
        ));
    }

    /**
     * Sends a header and three stat lines. The last sendStat result, which is always 1, becomes
     * the command's return value.
     */
    private static int sendStats(FabricClientCommandSource source) {
        // The section-sign codes are Minecraft formatting codes: §d is light purple and §l is
        // bold.
        source.sendFeedback(Component.literal("§d§lPlaytime Stats:"));
        sendStat(source, "Session", PlaytimeTracker.getSessionPlaytimeMillis());
        sendStat(source, "Current Server/World", PlaytimeTracker.getCurrentPlaytimeMillis(Minecraft.getInstance()));
        return sendStat(source, "Total (All-Time)", PlaytimeStorage.getAllTimeMillis());
    }

    private static int sendStat(FabricClientCommandSource source, String label, long millis) {
        // §7 makes the label gray and §f makes the formatted time white.
        source.sendFeedback(Component.literal("§7" + label + ": §f" + PlayedConfig.formatTime(millis)));
        // Brigadier treats a positive return value as a successful command.
        return 1;
    }
}
