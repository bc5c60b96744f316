// Stand-in for Minecraft's ServerSelectionList: one row a saved server; a click on the top or bottom of its icon moves it.
package net.minecraft.client.gui.screens.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.SelectableEntry;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.network.chat.Component;

public class ServerSelectionList extends AbstractSelectionList<ServerSelectionList.Entry> {
    private static final int ICON_SIZE = 32;

    private final JoinMultiplayerScreen screen;
    private final List<OnlineServerEntry> onlineServers = new ArrayList<>();

    public ServerSelectionList(JoinMultiplayerScreen screen, Minecraft minecraft, int width, int height, int top, int itemHeight) {
        super(minecraft, width, height, top, itemHeight);
        this.screen = screen;
    }

    public void updateOnlineServers(ServerList servers) {
        onlineServers.clear();
        for (int index = 0; index < servers.size(); index++) {
            onlineServers.add(new OnlineServerEntry(servers.get(index)));
        }
        refreshEntries();
    }

    private void refreshEntries() {
        clearEntries();
        onlineServers.forEach(this::addEntry);
    }

    public abstract static class Entry extends AbstractSelectionList.Entry {
    }

    public class OnlineServerEntry extends Entry implements SelectableEntry {
        private final Minecraft minecraft;
        private final JoinMultiplayerScreen screen;
        private final ServerData serverData;

        OnlineServerEntry(ServerData serverData) {
            this.minecraft = ServerSelectionList.this.minecraft;
            this.screen = ServerSelectionList.this.screen;
            this.serverData = serverData;
        }

        public ServerData getServerData() {
            return serverData;
        }

        @Override
        public void extractContent(GuiGraphicsExtractor context, int mouseX, int mouseY, boolean hovered, float delta) {
            // The address is shown under the name here, where the game's row shows the server's
            // message of the day and an icon.
            context.text(minecraft.font, Component.literal(serverData.name), getContentX() + ICON_SIZE + 3, getContentY() + 1, 0xFFFFFFFF, false);
            context.text(minecraft.font, Component.literal(serverData.ip), getContentX() + ICON_SIZE + 3, getContentY() + 12, 0xFF808080, false);
        }

        /**
         * Only moving is handled here; the game's entry also selects the row, and joins on a click
         * at the icon's right half or on a double click.
         */
        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
            int index = children().indexOf(this);
            int relativeX = (int) event.x() - getContentX();
            int relativeY = (int) event.y() - getContentY();
            if (index > 0 && mouseOverTopLeftQuarter(relativeX, relativeY, ICON_SIZE)) {
                swap(index, index - 1);
                return true;
            }
            if (index < screen.getServers().size() - 1 && mouseOverBottomLeftQuarter(relativeX, relativeY, ICON_SIZE)) {
                swap(index, index + 1);
                return true;
            }
            return false;
        }

        private void swap(int fromIndex, int toIndex) {
            screen.getServers().swap(fromIndex, toIndex);
            updateOnlineServers(screen.getServers());
        }
    }
}
