// Stand-in for the Fabric server's launch: loads the mods named in fabric.mod.json, then plays one elder guardian fight.
package net.minecraft.server;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1550;
import net.minecraft.class_1676;
import net.minecraft.class_1685;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9334;

public class Main {
    /**
     * Minecraft's Main has no such method. This one reads the main entrypoints from
     * fabric.mod.json and builds and initializes each one in order.
     */
    public static void loadMods() throws Exception {
        try (Reader reader = new InputStreamReader(
                Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString())
                        .getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }

    /**
     * Instead of starting a dedicated server as Minecraft's Main does, this plays one scripted
     * fight and prints each result.
     */
    public static void main(String[] args) throws Exception {
        loadMods();
        MinecraftServer server = new MinecraftServer();
        class_3218 world = new class_3218();
        class_1550 elder = new class_1550(world);
        double spawnMaxHealth = elder.maxHealth.method_6201();
        world.method_8649(elder);
        System.out.printf("An elder guardian spawns with max health %.0f; after the load handler %.0f, health %.0f%n",
                spawnMaxHealth, elder.maxHealth.method_6201(), elder.health);

        class_3222 player = new class_3222(world);
        hit(elder, player, player, 10, "A player with empty hands hits it");
        hit(elder, player, player, 10, "The same player hits again at once");
        hit(elder, player, new class_1676(world, player), 10, "An arrow shot by the player hits it");
        player.offHand = new class_1799(class_1802.field_8547);
        hit(elder, player, player, 10, "The player hits it with a trident in the off hand");
        player.offHand = class_1799.field_8037;
        hit(elder, player, new class_1685(world, player), elder.health, "A thrown trident of the player hits it");

        System.out.println("It dies and drops:");
        for (class_1297 entity : world.entities) {
            if (entity instanceof class_1542 item && item.x == elder.x && item.y == elder.y && item.z == elder.z) {
                System.out.printf("  %s, enchantments %s, name %s, unbreakable %s%n", item.stack.item, item.stack.enchantments,
                        item.stack.components.get(class_9334.field_49631), item.stack.components.get(class_9334.field_49630));
            }
        }

        int before = world.entities.size();
        server.tick();
        System.out.printf("Tick 1: %d particles spawned%n", world.particles.size());
        for (int tick = 2; tick <= 40; tick++) {
            server.tick();
        }
        System.out.printf("Tick 40: %d guardians spawned%n", world.entities.size() - before);
        for (class_1297 guardian : world.entities.subList(before, world.entities.size())) {
            System.out.printf("  %.2f blocks from the death point, height %.1f%n",
                    Math.hypot(guardian.x - elder.x, guardian.z - elder.z), guardian.y);
        }
    }

    private static void hit(class_1550 elder, class_3222 player, class_1297 attacker, float amount, String what) {
        player.effects.clear();
        int messages = player.messages.size();
        boolean allowed = elder.damage(new class_1282(attacker), amount);
        class_1293 slowness = player.effects.get(class_1294.field_5909);
        System.out.printf("%s: %s, health %.0f; slowness %s; messages %s%n", what, allowed ? "allowed" : "cancelled",
                elder.health, slowness == null ? "none" : "level " + (slowness.amplifier() + 1) + " for " + slowness.duration() + " ticks",
                player.messages.subList(messages, player.messages.size()).stream().map(class_2561::string).toList());
    }
}
