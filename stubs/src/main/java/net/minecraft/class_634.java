// Stand-in for the game's ClientPlayNetworkHandler: the player list of the server, by name.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.authlib.GameProfile;

public class class_634 {
    private final Map<String, class_640> players = new ConcurrentHashMap<>();

    public class_640 method_2874(String name) {
        return players.get(name);
    }

    public void addPlayer(GameProfile profile) {
        players.put(profile.getName(), new class_640(profile));
    }
}
