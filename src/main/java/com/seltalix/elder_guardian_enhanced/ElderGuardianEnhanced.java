/*
 * Makes entities of class_1550 harder to beat, punishes players who hit them, and rewards their
 * death, all through server event callbacks registered once in onInitialize. Each time one loads,
 * its attribute is set to 150 and its current value is set to match. Damage to it passes through
 * three ALLOW_DAMAGE listeners: one applies an effect to the attacking player, one sends a
 * rate-limited message, and one decides whether the hit lands. On death, item stacks are dropped
 * and an entry is queued in pendingSpawns, which the end-of-tick handler counts down to play a
 * particle sphere and then spawn ten class_1577 entities.
 */
package com.seltalix.elder_guardian_enhanced;

import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1324;
import net.minecraft.class_1542;
import net.minecraft.class_1550;
import net.minecraft.class_1577;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_1685;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_2378;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.class_7924;
import net.minecraft.class_9300;
import net.minecraft.class_9334;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ElderGuardianEnhanced implements ModInitializer {
    public static final String MOD_ID = "elder_guardian_enhanced";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Used only for the 50/50 choice between the two trident stacks; spawn offsets and particle
     * scatter use Math.random instead.
     */
    private static final Random RANDOM = new Random();

    /**
     * Maps a player UUID to the wall-clock millisecond time of the last warning sent to them; an
     * entry is written only when a warning is actually shown.
     */
    private static final Map<UUID, Long> lastWarnTime = new ConcurrentHashMap<>();
    /**
     * Keyed by the dead entity's UUID; filled by the death handler and drained by the tick
     * handler, which removes an entry once its countdown ends.
     */
    private static final Map<UUID, DeathSpawnData> pendingSpawns = new ConcurrentHashMap<>();

    /**
     * 600,000 ms, so a player sees the warning at most once every ten minutes.
     */
    private static final long WARN_COOLDOWN = 600_000L;
    /**
     * Counted in server ticks, so at 20 ticks per second the guardians appear about two seconds
     * after death.
     */
    private static final int SPAWN_DELAY = 40;

    /**
     * The three ALLOW_DAMAGE listeners run in registration order, so the effect and the warning
     * are applied before the last listener can cancel the hit, and they still fire on hits that
     * are then blocked.
     */
    @Override
    public void onInitialize() {
        LOGGER.info("远古守卫者强化模组已加载！");

        // 1. 血量150
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            if (entity instanceof class_1550 elderGuardian) {
                class_1324 healthAttr = elderGuardian.method_5996(class_5134.field_23716);
                if (healthAttr != null) {
                    // The old value is read only so the log can show it.
                    double original = healthAttr.method_6201();
                    // Runs on every load, including reloads from a saved chunk, so a damaged
                    // entity comes back at the full 150 each time its chunk loads again.
                    healthAttr.method_6192(150.0);
                    // Setting the attribute alone would leave the current value where it was; this
                    // call sets it to 150 as well.
                    elderGuardian.method_6033(150.0f);
                    LOGGER.info("远古守卫者: 生命值 {} → 150", original);
                }
            }
        });

        // 2. 反伤：攻击的玩家获得减速III（100tick）
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_1550) {
                class_1657 attacker = null;
                // A hit from a player's hand gives the player directly; a thrown class_1685 gives
                // the projectile, so the second check takes its owner instead. Any other attacker
                // leaves this null and no effect is applied.
                if (source.method_5526() instanceof class_1657 player) {
                    attacker = player;
                }
                if (source.method_5526() instanceof class_1685 trident) {
                    if (trident.method_24921() instanceof class_1657 playerOwner) {
                        attacker = playerOwner;
                    }
                }

                if (attacker != null) {
                    // Lasts 100 ticks (five seconds); amplifier 2 is level III because amplifiers
                    // count from zero.
                    attacker.method_6092(new class_1293(
                            class_1294.field_5909,
                            100,
                            2,
                            false,
                            true
                    ));
                    LOGGER.info("远古守卫者反伤减速玩家");
                }
            }
            // Always allows the damage; blocking is left to the last listener.
            return true;
        });

        // 3. 近战提示
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            if (entity instanceof class_1550) {
                // Requires a class_3222 as the direct attacker, so a thrown projectile never
                // triggers the message.
                if (source.method_5526() instanceof class_3222 player) {
                    // Either hand counts: a player holding field_8547 in the main or the off hand
                    // gets no warning.
                    boolean isHoldingTrident = player.method_6047().method_7909() == class_1802.field_8547 ||
                            player.method_6079().method_7909() == class_1802.field_8547;

                    if (!isHoldingTrident) {
                        UUID playerId = player.method_5667();
                        long now = System.currentTimeMillis();
                        Long lastTime = lastWarnTime.get(playerId);

                        // Example: the first hit has no entry and shows the message; a hit five
                        // minutes later gives 300,000 < 600,000 and is skipped; a hit at ten
                        // minutes shows it again and resets the time.
                        if (lastTime == null || now - lastTime >= WARN_COOLDOWN) {
                            player.method_7353(
                                    class_2561.method_43470("§c⚠ 远古守卫者免疫近战攻击！ §6试试三叉戟吧！ ⚠"),
                                    true
                            );
                            lastWarnTime.put(playerId, now);
                        }
                    }
                }
            }
            return true;
        });

        // 4. 防护修改：近战免疫
        ServerLivingEntityEvents.ALLOW_DAMAGE.register((entity, source, amount) -> {
            // Checks run in a fixed order: a class_1685 source is allowed, then a player holding
            // field_8547 is allowed, then any other player is refused, then any class_1676 is
            // refused, and every remaining source is allowed.
            if (entity instanceof class_1550) {
                // Because this test comes first, such sources are allowed before the class_1676
                // test below can refuse them.
                if (source.method_5526() instanceof class_1685) {
                    return true;
                }

                if (source.method_5526() instanceof class_1657 player) {
                    if (player.method_6047().method_7909() == class_1802.field_8547 ||
                            player.method_6079().method_7909() == class_1802.field_8547) {
                        return true;
                    }
                }

                // Any player who reached this point holds field_8547 in neither hand, so the hit
                // is cancelled.
                if (source.method_5526() instanceof class_1657) {
                    return false;
                }

                if (source.method_5526() instanceof class_1676) {
                    return false;
                }
            }

            return true;
        });

        // 5. 死亡掉落物
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            if (entity instanceof class_1550 elder) {
                // Drops and spawns happen only when the entity's world is a class_3218.
                if (entity.method_37908() instanceof class_3218 world) {
                    class_243 pos = elder.method_19538();

                    class_2378<class_1887> enchantmentRegistry = world.method_30349().method_30530(class_7924.field_41265);

                    // A lookup that finds nothing leaves the Optional empty, and the helmet is
                    // then dropped without that enchantment instead of failing.
                    Optional<class_6880.class_6883<class_1887>> protection = enchantmentRegistry.method_40264(class_1893.field_9111);
                    Optional<class_6880.class_6883<class_1887>> unbreaking = enchantmentRegistry.method_40264(class_1893.field_9119);

                    class_1799 trimTemplate = new class_1799(class_1802.field_41954);
                    class_1799 wetSponge = new class_1799(class_1802.field_8554, 1);
                    class_1799 seaLantern = new class_1799(class_1802.field_8305, 1);

                    // All drops spawn at the exact death position.
                    world.method_8649(new class_1542(world, pos.field_1352, pos.field_1351, pos.field_1350, trimTemplate));
                    world.method_8649(new class_1542(world, pos.field_1352, pos.field_1351, pos.field_1350, wetSponge));
                    world.method_8649(new class_1542(world, pos.field_1352, pos.field_1351, pos.field_1350, seaLantern));

                    LOGGER.info("远古守卫者掉落：潮汐纹饰 + 湿海绵 + 海晶灯");

                    class_1799 turtleHelmet = new class_1799(class_1802.field_8090);
                    // Levels 5 and 6 are applied as given.
                    protection.ifPresent(p -> turtleHelmet.method_7978(p, 5));
                    unbreaking.ifPresent(u -> turtleHelmet.method_7978(u, 6));
                    turtleHelmet.method_57379(class_9334.field_49631, class_2561.method_43470("§c特里同之壳"));

                    world.method_8649(new class_1542(world, pos.field_1352, pos.field_1351, pos.field_1350, turtleHelmet));
                    LOGGER.info("远古守卫者掉落特里同之壳！");

                    class_1799 droppedTrident;
                    // Even odds between the two differently enchanted trident stacks.
                    if (RANDOM.nextBoolean()) {
                        droppedTrident = createSeaGodTrident(world);
                        LOGGER.info("远古守卫者掉落海神三叉戟！");
                    } else {
                        droppedTrident = createTidalMessenger(world);
                        LOGGER.info("远古守卫者掉落潮汐使者！");
                    }

                    world.method_8649(new class_1542(world, pos.field_1352, pos.field_1351, pos.field_1350, droppedTrident));
                    // Starts the countdown for this death; the tick handler does the rest.
                    pendingSpawns.put(elder.method_5667(), new DeathSpawnData(world, pos, SPAWN_DELAY));
                }
            }
        });

        // 6. 延时生成 + 水球特效
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // removeIf drops an entry as soon as its lambda returns true, so each entry spawns its
            // guardians once and is then forgotten.
            pendingSpawns.entrySet().removeIf(entry -> {
                DeathSpawnData data = entry.getValue();
                // The counter drops before it is checked, so on the first tick after death it
                // reads 39 and the sphere plays exactly once.
                data.ticks--;

                if (data.ticks == SPAWN_DELAY - 1) {
                    generateWaterParticleSphere(data.world, data.pos);
                }

                // With SPAWN_DELAY at 40, this fires on the fortieth tick; any start value of zero
                // or less would fire on the first tick.
                if (data.ticks <= 0) {
                    for (int i = 0; i < 10; i++) {
                        class_1577 guardian = new class_1577(class_1299.field_6118, data.world);
                        // Each guardian gets a random direction and a distance from 2 to 5 blocks
                        // at the death height; for example, angle 0 and distance 3 puts it 3
                        // blocks along +x with no z offset.
                        double angle = Math.random() * Math.PI * 2;
                        double distance = 2 + Math.random() * 3;
                        double offsetX = Math.cos(angle) * distance;
                        double offsetZ = Math.sin(angle) * distance;
                        guardian.method_5814(data.pos.field_1352 + offsetX, data.pos.field_1351, data.pos.field_1350 + offsetZ);
                        data.world.method_8649(guardian);
                    }
                    LOGGER.info("生成十只守卫者！");
                    return true;
                }
                return false;
            });
        });

        LOGGER.info("远古守卫者强化完成！");
    }

    /**
     * Builds a new field_8547 stack with field_9106 at level 7 and field_9120 at level 5, sets
     * component field_49630 to class_9300(true) and sets a name; an enchantment missing from the
     * registry is skipped.
     */
    private class_1799 createSeaGodTrident(class_3218 world) {
        class_1799 trident = new class_1799(class_1802.field_8547);

        class_2378<class_1887> enchantmentRegistry = world.method_30349().method_30530(class_7924.field_41265);
        Optional<class_6880.class_6883<class_1887>> impaling = enchantmentRegistry.method_40264(class_1893.field_9106);
        Optional<class_6880.class_6883<class_1887>> loyalty = enchantmentRegistry.method_40264(class_1893.field_9120);

        impaling.ifPresent(i -> trident.method_7978(i, 7));
        loyalty.ifPresent(l -> trident.method_7978(l, 5));

        trident.method_57379(class_9334.field_49630, new class_9300(true));
        trident.method_57379(class_9334.field_49631, class_2561.method_43470("§6海神三叉戟"));
        return trident;
    }

    /**
     * Same as createSeaGodTrident but with field_9104 at level 5 and field_9106 at level 7, plus a
     * different name.
     */
    private class_1799 createTidalMessenger(class_3218 world) {
        class_1799 trident = new class_1799(class_1802.field_8547);

        class_2378<class_1887> enchantmentRegistry = world.method_30349().method_30530(class_7924.field_41265);
        Optional<class_6880.class_6883<class_1887>> riptide = enchantmentRegistry.method_40264(class_1893.field_9104);
        Optional<class_6880.class_6883<class_1887>> impaling = enchantmentRegistry.method_40264(class_1893.field_9106);

        riptide.ifPresent(r -> trident.method_7978(r, 5));
        impaling.ifPresent(i -> trident.method_7978(i, 7));

        trident.method_57379(class_9334.field_49630, new class_9300(true));
        trident.method_57379(class_9334.field_49631, class_2561.method_43470("§6潮汐使者"));
        return trident;
    }

    /**
     * 水球效果：分层的球体轮廓 + 中心水花迸发
     */
    private void generateWaterParticleSphere(class_3218 world, class_243 center) {
        double radius = 1.0;
        int layers = 10; // 层数
        int baseCount = 120;

        // 球体轮廓
        for (int layer = 0; layer <= layers; layer++) {
            // y 从 -1.0 到 1.0
            double y = -radius + (2 * radius * layer / layers);
            // Each ring's radius comes from the circle equation; for layer 2, y is -0.6, so the
            // ring radius is 0.8 and the ring gets 96 particles.
            double horizontalRadius = Math.sqrt(radius * radius - y * y);

            // 每层粒子数量与该层半径成正比，最少16个
            int count = (int)(baseCount * (horizontalRadius / radius));
            // At the poles the ring radius is 0, so 16 particles are drawn on a single point
            // instead of none.
            if (count < 16) count = 16;

            for (int i = 0; i < count; i++) {
                double angle = 2 * Math.PI * i / count;
                double x = center.field_1352 + Math.cos(angle) * horizontalRadius;
                double z = center.field_1350 + Math.sin(angle) * horizontalRadius;

                // 水球填充
                if (i % 2 == 0) {
                    world.method_14199(
                            class_2398.field_11247,
                            x, center.field_1351 + y, z,
                            1,
                            0.0, 0.05, 0.0,
                            0.02
                    );
                } else {
                    world.method_14199(
                            class_2398.field_11238,
                            x, center.field_1351 + y, z,
                            1,
                            0.0, 0.05, 0.0,
                            0.02
                    );
                }
            }
        }

        // 中心密集水花
        for (int i = 0; i < 100; i++) {
            // Points fall in a 2-by-2-by-2 cube around the centre, not inside the sphere.
            double x = center.field_1352 + (Math.random() - 0.5) * 2;
            double y = center.field_1351 + Math.random() * 2 - 1.0; // -1.0 到 1.0
            double z = center.field_1350 + (Math.random() - 0.5) * 2;
            world.method_14199(
                    class_2398.field_11202,
                    x, y, z,
                    1,
                    0.0, 0.1, 0.0,
                    0.03
            );
        }
    }

    /**
     * A mutable holder; the tick handler decrements ticks in place, and the stored world makes the
     * guardians spawn in the world where the death happened.
     */
    private static class DeathSpawnData {
        class_3218 world;
        class_243 pos;
        int ticks;

        DeathSpawnData(class_3218 world, class_243 pos, int ticks) {
            this.world = world;
            this.pos = pos;
            this.ticks = ticks;
        }
    }
}
