/*
 * Checks the elder guardian mod through the stub server. Once the mods are loaded, an elder
 * guardian that joins a world gets 150 max health. A player's melee hits and arrows are cancelled
 * unless a trident is held or thrown, and melee hits and thrown tridents slow the player. A melee
 * hit without a trident sends a hint once, and the elder's death drops five items, then spawns
 * particles on the next tick and ten guardians on the fortieth. Each test gets new server, world,
 * player and elder objects, but the mod's listeners sit on static events and outlive each test.
 */
package com.seltalix.elder_guardian_enhanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1542;
import net.minecraft.class_1550;
import net.minecraft.class_1577;
import net.minecraft.class_1676;
import net.minecraft.class_1685;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880.class_6883;
import net.minecraft.class_9300;
import net.minecraft.class_9334;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ElderGuardianEnhancedTest {
    /**
     * The hint is compared by record equality, so the colour codes and spacing must match
     * character for character.
     */
    private static final String HINT = "§c⚠ 远古守卫者免疫近战攻击！ §6试试三叉戟吧！ ⚠";

    /**
     * JUnit builds a new instance for each test. Each test therefore starts with an empty world
     * and an elder at the stub's 80 health, and method_8649 has not seen that elder yet.
     */
    private final MinecraftServer server = new MinecraftServer();
    private final class_3218 world = new class_3218();
    private final class_3222 player = new class_3222(world);
    private final class_1550 elder = new class_1550(world);

    /**
     * Runs once for the class, because the listeners are registered on static events shared by
     * every test instance.
     */
    @BeforeAll
    static void loadMod() throws Exception {
        Main.loadMods();
    }

    /**
     * Forty ticks match the guardian delay checked below, so anything a death scheduled runs out
     * here rather than during a later test's ticks.
     */
    @AfterEach
    void tickAwayPendingSpawns() {
        tick(40);
    }

    private void tick(int times) {
        for (int i = 0; i < times; i++) {
            server.tick();
        }
    }

    /**
     * Builds a new player with a trident in exactly one hand; the other hand stays the empty
     * stack.
     */
    private class_3222 holdingTrident(boolean inOffHand) {
        class_3222 holder = new class_3222(world);
        if (inOffHand) {
            holder.offHand = new class_1799(class_1802.field_8547);
        } else {
            holder.mainHand = new class_1799(class_1802.field_8547);
        }
        return holder;
    }

    /**
     * Deals 1 damage with the attacker as the direct entity and returns whether the ALLOW_DAMAGE
     * listeners let it through.
     */
    private boolean hit(class_1297 attacker) {
        return elder.damage(new class_1282(attacker), 1);
    }

    @Test
    void loadGivesElderGuardian150HealthAndLeavesGuardianAlone() {
        world.method_8649(elder);
        // The stub elder starts at 80, so 150 shows that the load listener raised both the base
        // value and the current health.
        assertEquals(150, elder.maxHealth.method_6201());
        assertEquals(150, elder.health);

        // A plain guardian keeps its stub value of 30, so only the elder subclass is changed.
        class_1577 guardian = new class_1577(class_1299.field_6118, world);
        world.method_8649(guardian);
        assertEquals(30, guardian.maxHealth.method_6201());
        assertEquals(30, guardian.health);
    }

    @Test
    void meleeHitAndThrownTridentSlowThePlayerButAnArrowDoesNot() {
        hit(player);
        // Amplifier 2 means level III, for 100 ticks, not ambient, with particles shown.
        assertEquals(new class_1293(class_1294.field_5909, 100, 2, false, true), player.effects.get(class_1294.field_5909));

        class_3222 thrower = new class_3222(world);
        // The slowness lands on the trident's owner, found through method_24921, not on the
        // projectile.
        hit(new class_1685(world, thrower));
        assertEquals(2, thrower.effects.get(class_1294.field_5909).amplifier());

        class_3222 archer = new class_3222(world);
        hit(new class_1676(world, archer));
        // An arrow is also a projectile with an owner, yet its owner gets no effect.
        assertTrue(archer.effects.isEmpty());
    }

    @Test
    void meleeHintComesOnceWithinTheCooldown() {
        hit(player);
        // The second hit comes right after the first, so it falls inside the cooldown and adds no
        // message.
        hit(player);
        assertEquals(List.of(class_2561.method_43470(HINT)), player.messages);
    }

    @Test
    void noHintWhenHoldingOrThrowingATrident() {
        class_3222 mainHand = holdingTrident(false);
        class_3222 offHand = holdingTrident(true);
        class_3222 thrower = new class_3222(world);
        hit(mainHand);
        hit(offHand);
        hit(new class_1685(world, thrower));
        assertTrue(mainHand.messages.isEmpty());
        assertTrue(offHand.messages.isEmpty());
        assertTrue(thrower.messages.isEmpty());
    }

    @Test
    void bareHandAndArrowHitsAreCancelledButTridentsPass() {
        // This elder never went through method_8649, so its health starts at the stub's 80. Two
        // cancelled hits leave it at 80, and three allowed 1-point hits give 80 - 3 = 77.
        assertFalse(hit(player));
        assertFalse(hit(new class_1676(world, player)));
        assertEquals(80, elder.health);

        class_3222 mainHand = holdingTrident(false);
        class_3222 offHand = holdingTrident(true);
        // A trident in either hand counts, not only in the main hand.
        assertTrue(hit(mainHand));
        assertTrue(hit(offHand));
        assertTrue(hit(new class_1685(world, player)));
        assertEquals(77, elder.health);
    }

    @Test
    void hitsByOtherEntitiesAndOnOtherMobsAreNotTouched() {
        // A guardian attacker is neither a player nor a projectile, and its hit passes.
        assertTrue(hit(new class_1577(class_1299.field_6118, world)));

        class_1577 guardian = new class_1577(class_1299.field_6118, world);
        assertTrue(guardian.damage(new class_1282(player), 1));
        // 30 - 1 = 29, so the full hit landed, and the player got neither slowness nor a message.
        assertEquals(29, guardian.health);
        assertTrue(player.effects.isEmpty());
        assertTrue(player.messages.isEmpty());
    }

    @Test
    void deathDropsFiveItemsAtItsPosition() {
        // Damage equal to the current health brings the elder to 0, which fires AFTER_DEATH with a
        // thrown trident as the source.
        elder.method_5814(10, 20, 30);
        elder.damage(new class_1282(new class_1685(world, player)), elder.health);

        // The elder was never added to the world, so every entity in it is a drop and the cast
        // cannot fail.
        List<class_1799> drops = world.entities.stream()
                .map(entity -> (class_1542) entity)
                .filter(item -> item.x == 10 && item.y == 20 && item.z == 30)
                .map(item -> item.stack)
                .toList();
        assertEquals(5, drops.size());
        // Order matters, because index 3 is read below as the helmet and index 4 as the trident.
        assertEquals(List.of(class_1802.field_41954, class_1802.field_8554, class_1802.field_8305, class_1802.field_8090, class_1802.field_8547),
                drops.stream().map(stack -> stack.item).toList());

        class_1799 helmet = drops.get(3);
        assertEquals(Map.of(new class_6883<>(class_1893.field_9111), 5, new class_6883<>(class_1893.field_9119), 6), helmet.enchantments);
        assertEquals(class_2561.method_43470("§c特里同之壳"), helmet.components.get(class_9334.field_49631));

        class_1799 trident = drops.get(4);
        // The trident must be unbreakable, with the tooltip shown.
        assertEquals(new class_9300(true), trident.components.get(class_9334.field_49630));
        Object name = trident.components.get(class_9334.field_49631);
        // Either trident name passes, but each name must come with its own enchantment pair and
        // levels.
        if (name.equals(class_2561.method_43470("§6海神三叉戟"))) {
            assertEquals(Map.of(new class_6883<>(class_1893.field_9106), 7, new class_6883<>(class_1893.field_9120), 5), trident.enchantments);
        } else {
            assertEquals(class_2561.method_43470("§6潮汐使者"), name);
            assertEquals(Map.of(new class_6883<>(class_1893.field_9104), 5, new class_6883<>(class_1893.field_9106), 7), trident.enchantments);
        }
    }

    @Test
    void particlesOnTheFirstTickAndTenGuardiansOnTheFortieth() {
        elder.method_5814(10, 20, 30);
        elder.damage(new class_1282(new class_1685(world, player)), elder.health);
        // There are five drops; the entity counts below are measured against this base.
        int drops = world.entities.size();
        assertTrue(world.particles.isEmpty());

        tick(1);
        int particles = world.particles.size();
        // Particles appear on the first tick after the death. No more come through tick 39, and no
        // entity is added.
        assertTrue(particles > 0);
        tick(38);
        assertEquals(particles, world.particles.size());
        assertEquals(drops, world.entities.size());

        tick(1);
        // The entities after the drops are the ones that tick 40 added.
        List<class_1297> guardians = world.entities.subList(drops, world.entities.size());
        assertEquals(10, guardians.size());
        for (class_1297 guardian : guardians) {
            assertEquals(class_1577.class, guardian.getClass());
            // The horizontal distance from the death point (10, 30) must fall in [2, 5), at the
            // death height of 20.
            double distance = Math.hypot(guardian.x - 10, guardian.z - 30);
            assertTrue(distance >= 2 && distance < 5, "distance " + distance);
            assertEquals(20, guardian.y);
        }

        // Forty more ticks add nothing, so the spawn happens only once for this death.
        tick(40);
        assertEquals(drops + 10, world.entities.size());
    }
}
