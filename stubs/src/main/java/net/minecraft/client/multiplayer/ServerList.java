// Stand-in for Minecraft's ServerList: the saved multiplayer servers, one "name<TAB>address" line each in servers.txt.
package net.minecraft.client.multiplayer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;

public class ServerList {
    private final Path file;
    private final List<ServerData> servers = new ArrayList<>();

    public ServerList(Minecraft minecraft) {
        // Servers are kept as tab-separated text in servers.txt here; the game keeps them in
        // servers.dat as NBT.
        this.file = minecraft.gameDirectory.resolve("servers.txt");
    }

    public void load() {
        servers.clear();
        try {
            if (Files.isRegularFile(file)) {
                for (String line : Files.readAllLines(file)) {
                    String[] parts = line.split("\t", 2);
                    servers.add(new ServerData(parts[0], parts.length > 1 ? parts[1] : ""));
                }
            }
        } catch (IOException exception) {
            // A read failure throws here, where the game's load logs it instead.
            throw new UncheckedIOException(exception);
        }
    }

    public void save() {
        try {
            Files.write(file, servers.stream().map(server -> server.name + "\t" + server.ip).toList());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public ServerData get(int index) {
        return servers.get(index);
    }

    public ServerData get(String name) {
        return servers.stream().filter(server -> server.name.equals(name)).findFirst().orElse(null);
    }

    public void add(ServerData server) {
        servers.add(server);
    }

    public void swap(int from, int to) {
        Collections.swap(servers, from, to);
        save();
    }

    public int size() {
        return servers.size();
    }
}
