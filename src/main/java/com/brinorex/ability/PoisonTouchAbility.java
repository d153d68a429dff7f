package com.brinorex.ability;

import com.brinorex.BrinorexMod;
import com.brinorex.item.DazzleStaff;
import com.brinorex.networking.PoisonTouchPacket;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3419;

/**
 * Casts poison touch. It picks one target ahead of the caster, then spreads poison and a weave
 * effect to living entities around that target. Players can only be picked when the staff is in
 * SELF mode, but the spread reaches them in either mode.
 */
public class PoisonTouchAbility {
    
    private static final int POISON_DURATION = 160; // 8 seconds (160 ticks)
    private static final int WEAVE_DURATION = 120; // 6 seconds (120 ticks)
    private static final double INITIAL_RANGE = 10.0; // 10 blocks for initial target
    private static final double SPREAD_RANGE = 5.0; // 5 block radius for spreading
    
    public static void cast(class_3222 caster) {
        class_3218 world = caster.method_51469();
        
        // Send animation packet to all players
        BrinorexMod.sendAnimationToAll(caster, "poison_touch_anim");
        
        // Check if caster is in SELF mode
        boolean selfMode = true; // Default to SELF
        // When the held item is not the staff, selfMode keeps its default of true, so players can
        // be targeted.
        class_1799 staff = caster.method_6047();
        if (staff.method_7909() == BrinorexMod.DAZZLE_STAFF) {
            selfMode = DazzleStaff.isSelfMode(staff);
        }
        
        // Play cast sound effect
        world.method_43128(null, caster.method_23317(), caster.method_23318(), caster.method_23321(), 
            BrinorexMod.POISON_TOUCH_LAUNCH, class_3419.field_15248, 
            0.3f, 1.0f);
        
        // Find target within 10 blocks
        // Pass selfMode so players are only targeted in SELF mode
        class_1309 target = findTarget(caster, world, selfMode);
        
        // The animation and cast sound have already gone out, so a miss is still seen and heard
        // but applies no effect.
        if (target == null) {
            return; // No target found
        }
        
        // Apply poison to initial target
        applyPoison(target);
        
        // Players get weave buff outside SELF mode, everything else gets weave debuff
        if (target instanceof class_1657 && !selfMode) {
            applyWeaveBuff(target);
        } else {
            applyWeaveDebuff(target);
        }
        
        // Find all targets within 5 blocks radius and apply poison to them
        List<class_1309> nearbyTargets = findNearbyTargets(world, target.method_19538(), target, caster);
        for (class_1309 nearbyTarget : nearbyTargets) {
            applyPoison(nearbyTarget);
            // Players get weave buff outside SELF mode, everything else gets weave debuff
            if (nearbyTarget instanceof class_1657 && !selfMode) {
                applyWeaveBuff(nearbyTarget);
            } else {
                applyWeaveDebuff(nearbyTarget);
            }
        }
        
        // Send poison touch packet for the affected targets
        PoisonTouchPacket.send(caster, target, nearbyTargets);
        
        // Play hit sound on target (only if target is still alive)
        world.method_8503().execute(() -> {
            // This check runs when the scheduled task runs, so a target that died in between gets
            // no hit sound.
            if (target.method_5805()) {
                world.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), 
                    BrinorexMod.POISON_TOUCH_HIT, class_3419.field_15248, 
                    0.3f, 1.0f);
            }
        });
    }
    
    /**
     * Each hit raises the amplifier by one with no upper limit and restarts the 160-tick timer.
     * For example, a target at amplifier 2 ends at amplifier 3 with 160 ticks left.
     */
    private static void applyPoison(class_1309 entity) {
        // Check if entity already has poison touch effect
        class_1293 existingEffect = entity.method_6112(BrinorexMod.POISON_TOUCH);
        if (existingEffect != null) {
            // Stack poison touches (increase amplifier)
            int newAmplifier = existingEffect.method_5578() + 1;
            // Remove old effect first to reset duration, then add new one
            entity.method_6016(BrinorexMod.POISON_TOUCH);
            entity.method_6092(new class_1293(BrinorexMod.POISON_TOUCH, POISON_DURATION, newAmplifier, false, false, true));
        } else {
            // Apply new poison touch effect
            entity.method_6092(new class_1293(BrinorexMod.POISON_TOUCH, POISON_DURATION, 0, false, false, true));
        }
    }
    
    /**
     * Same stacking rule as poison, but it lasts 120 ticks and the old effect is not removed
     * first.
     */
    private static void applyWeaveBuff(class_1309 entity) {
        // Check if entity already has weave buff
        class_1293 existingEffect = entity.method_6112(BrinorexMod.WEAVE);
        if (existingEffect != null) {
            // Stack weave buffs (increase amplifier)
            int newAmplifier = existingEffect.method_5578() + 1;
            entity.method_6092(new class_1293(BrinorexMod.WEAVE, WEAVE_DURATION, newAmplifier, false, false, true));
        } else {
            // Apply new weave buff
            entity.method_6092(new class_1293(BrinorexMod.WEAVE, WEAVE_DURATION, 0, false, false, true));
        }
    }
    
    /**
     * Mirrors applyWeaveBuff, but for the debuff effect.
     */
    private static void applyWeaveDebuff(class_1309 entity) {
        // Check if entity already has weave debuff
        class_1293 existingEffect = entity.method_6112(BrinorexMod.WEAVE_DEBUFF);
        if (existingEffect != null) {
            // Stack weave debuffs (increase amplifier)
            int newAmplifier = existingEffect.method_5578() + 1;
            entity.method_6092(new class_1293(BrinorexMod.WEAVE_DEBUFF, WEAVE_DURATION, newAmplifier, false, false, true));
        } else {
            // Apply new weave debuff
            entity.method_6092(new class_1293(BrinorexMod.WEAVE_DEBUFF, WEAVE_DURATION, 0, false, false, true));
        }
    }
    
    /**
     * Samples 20 points along lookVec from the eye, from 0.5 to 10 blocks in 0.5 steps, each with
     * a 2x2x2 box. The nearest sample that holds a match wins, and within it the first entity the
     * query returns. The fallback is a cube around the caster, so it also finds entities behind
     * the caster.
     */
    private static class_1309 findTarget(class_3222 caster, class_3218 world, boolean selfMode) {
        // Look for entities in front of the caster
        class_243 lookVec = caster.method_5720();
        class_243 eyePos = caster.method_33571();
        
        // Search in 10 block range
        for (double distance = 0.5; distance <= INITIAL_RANGE; distance += 0.5) {
            class_243 checkPos = eyePos.method_1019(lookVec.method_1021(distance));
            class_238 box = new class_238(checkPos.field_1352 - 1, checkPos.field_1351 - 1, checkPos.field_1350 - 1,
                             checkPos.field_1352 + 1, checkPos.field_1351 + 1, checkPos.field_1350 + 1);
            
            // Every query here uses the same filter: never the caster, must pass method_5805, and
            // players only in SELF mode.
            List<class_1309> entities = world.method_8390(class_1309.class, box,
                entity -> entity != caster && entity.method_5805() && 
                (selfMode || !(entity instanceof class_1657)));
            
            if (!entities.isEmpty()) {
                return entities.get(0);
            }
        }
        
        // If no target in direct line, find nearest entity within 10 blocks
        return findNearestTarget(caster, world, INITIAL_RANGE, selfMode);
    }
    
    /**
     * The box is a cube of side 2*range, so with range 10 an entity near a corner, about 17.3
     * blocks away, can still be chosen. Strict less-than keeps the earlier of two equal distances.
     * Returns null when nothing matches.
     */
    private static class_1309 findNearestTarget(class_1309 source, class_3218 world, double range, boolean selfMode) {
        class_238 box = new class_238(source.method_23317() - range, source.method_23318() - range, source.method_23321() - range,
                         source.method_23317() + range, source.method_23318() + range, source.method_23321() + range);
        
        List<class_1309> entities = world.method_8390(class_1309.class, box,
            entity -> entity != source && entity.method_5805() && 
            (selfMode || !(entity instanceof class_1657)));
        
        class_1309 nearest = null;
        double nearestDist = Double.MAX_VALUE;
        
        for (class_1309 entity : entities) {
            double dist = source.method_5858(entity);
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = entity;
            }
        }
        
        return nearest;
    }
    
    /**
     * The initial target is excluded so it is poisoned once per cast, not twice, and the caster is
     * excluded so it never poisons itself. Players are spread to in either mode. The 5-block cube
     * reaches corners about 8.7 blocks from the center.
     */
    private static List<class_1309> findNearbyTargets(class_3218 world, class_243 center, class_1309 excludeTarget, class_3222 caster) {
        // Find all entities within 5 block radius
        class_238 box = new class_238(center.field_1352 - SPREAD_RANGE, center.field_1351 - SPREAD_RANGE, center.field_1350 - SPREAD_RANGE,
                         center.field_1352 + SPREAD_RANGE, center.field_1351 + SPREAD_RANGE, center.field_1350 + SPREAD_RANGE);
        
        return world.method_8390(class_1309.class, box,
            entity -> entity != excludeTarget && entity != caster && entity.method_5805());
    }
}
