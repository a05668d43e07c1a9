// Stand-in for Minecraft's LivingEntity, with the damage and death events that Fabric API hooks into it.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public class class_1309 extends class_1297 {
    public final class_1324 maxHealth;
    public float health;
    public final Map<class_1294, class_1293> effects = new EnumMap<>(class_1294.class);
    public class_1799 mainHand = class_1799.field_8037;
    public class_1799 offHand = class_1799.field_8037;

    public class_1309(class_1937 world, double maxHealth) {
        super(world);
        this.maxHealth = new class_1324(maxHealth);
        health = (float) maxHealth;
    }

    /**
     * Ignores its argument and returns max health for any attribute, unlike Minecraft.
     */
    public class_1324 method_5996(class_5134 attribute) {
        return maxHealth;
    }

    public void method_6033(float health) {
        this.health = health;
    }

    public boolean method_6092(class_1293 effect) {
        effects.put(effect.effect(), effect);
        return true;
    }

    public class_1799 method_6047() {
        return mainHand;
    }

    public class_1799 method_6079() {
        return offHand;
    }

    /**
     * Lands each allowed hit in full, without Minecraft's armor and hit invulnerability.
     */
    public boolean damage(class_1282 source, float amount) {
        if (!ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) {
            return false;
        }
        health = Math.max(0, health - amount);
        if (health == 0) {
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
        return true;
    }
}
