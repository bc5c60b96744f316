/*
 * Reorders the multiplayer server list by recorded playtime just before the list refreshes its
 * entries, so that refresh sees the new order. The shadowed onlineServers list is sorted in place,
 * using playtime looked up by each server's name and address.
 */
package de.lorlabex.client.mixin;

import de.lorlabex.client.PlaytimeStorage;
import de.lorlabex.client.config.PlayedConfig;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerSelectionList.class)
public abstract class ServerSelectionListMixin {
  @Shadow @Final private List<ServerSelectionList.OnlineServerEntry> onlineServers;

  @Inject(
      method = "updateOnlineServers",
      at = @At(
          value = "INVOKE",
          target = "Lnet/minecraft/client/gui/screens/multiplayer/ServerSelectionList;refreshEntries()V"))
  private void played$sortOnlineServers(final ServerList serverList, final CallbackInfo info) {
    final PlayedConfig.SortMode sortMode = PlayedConfig.getSortServerList();
    // There is nothing to order when sorting is off or there are fewer than two servers.
    if (sortMode == PlayedConfig.SortMode.DISABLED || this.onlineServers.size() < 2) {
      return;
    }

    Comparator<ServerSelectionList.OnlineServerEntry> comparator =
        Comparator.comparingLong(ServerSelectionListMixin::played$getServerMillis);
    // The base order puts the least played server first. UP_DOWN reverses only the playtime key,
    // so with A at 10 minutes and B at 30, B comes first.
    if (sortMode == PlayedConfig.SortMode.UP_DOWN) {
      comparator = comparator.reversed();
    }

    // Equal playtimes fall back to the server name, ignoring case and ascending in every mode,
    // because the tie-break is added after any reversal.
    this.onlineServers.sort(
        comparator.thenComparing(
            entry -> entry.getServerData().name, String.CASE_INSENSITIVE_ORDER));
  }

  private static long played$getServerMillis(final ServerSelectionList.OnlineServerEntry entry) {
    final ServerData serverData = entry.getServerData();
    return PlaytimeStorage.getServerMillis(serverData.name, serverData.ip);
  }
}
