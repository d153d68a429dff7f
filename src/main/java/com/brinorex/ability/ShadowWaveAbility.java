package com.brinorex.ability;

import com.brinorex.BrinorexMod;
import com.brinorex.item.DazzleStaff;
import com.brinorex.networking.ShadowWavePacket;

import java.util.ArrayList;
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
 * Shadow wave hits everything around one target. It heals or buffs players and damages and debuffs
 * other entities, with damage and healing scaled by how many entities were caught. The caster is
 * always healed and buffed.
 */
public class ShadowWaveAbility {
    
    private static final int BASE_DAMAGE = 3;
    private static final int BASE_HEAL = 3;
    private static final double INITIAL_RANGE = 10.0; // 10 block range for initial target
    private static final double CHAIN_RANGE = 7.0; // 7 block radius for chaining
    private static final int WEAVE_DURATION = 120; // 6 seconds (120 ticks)
    
    public static void cast(class_3222 caster) {
        class_3218 world = caster.method_51469();
        
        // Send animation packet to all players
        BrinorexMod.sendAnimationToAll(caster, "shadow_wave_anim");
        
        // Play cast sound effect
        world.method_43128(null, caster.method_23317(), caster.method_23318(), caster.method_23321(), 
            BrinorexMod.SHADOW_WAVE_CAST, class_3419.field_15248, 
            0.4f, 1.0f);
        
        // Check if in SELF mode
        boolean selfMode;
        // Assigning selfMode exactly once in each branch keeps it effectively final, which the
        // scheduled lambdas below need in order to read it.
        class_1799 staff = caster.method_6047();
        if (staff.method_7909() == BrinorexMod.DAZZLE_STAFF) {
            selfMode = DazzleStaff.isSelfMode(staff);
        } else {
            // Default to SELF if not holding staff
            selfMode = true;
        }
        
        // Find initial target
        class_1309 firstTarget = findInitialTarget(caster, world);
        
        // With no target, the caster still gets the base heal of 3 and a weave buff. The animation
        // and cast sound have already been sent.
        if (firstTarget == null) {
            // No target found, affect only self
            caster.method_6025(BASE_HEAL);
            applyWeaveBuff(caster);
            return;
        }
        
        // Find all entities within 7 blocks of the first target
        List<class_1309> allTargets = findAllTargetsInRadius(world, firstTarget.method_19538(), caster);
        
        if (allTargets.isEmpty()) {
            // No valid targets, affect only self
            caster.method_6025(BASE_HEAL);
            applyWeaveBuff(caster);
            return;
        }
        
        // Dynamic damage and healing based on number of entities hit
        // Each additional entity hit increases healing and damage by +1
        int targetCount = allTargets.size();
        // Counts every entity found, mobs included. For example, 4 entities give damage 6 and heal
        // 6. The list is non-empty here, so both values are at least 3.
        int damage = BASE_DAMAGE + (targetCount - 1); // +1 damage per additional entity
        int heal = BASE_HEAL + (targetCount - 1); // +1 healing per additional entity
        
        // Apply weave buff to caster (always affects caster)
        applyWeaveBuff(caster);
        
        // Heal caster (always affects caster)
        caster.method_6025(heal);
        
        // Apply damage/healing/debuff to all targets
        for (class_1309 target : allTargets) {
            // Players take damage only in SELF mode. Otherwise every player in range is healed and
            // buffed, including ones the caster never aimed at.
            if (target instanceof class_1657) {
                if (selfMode && target != caster) {
                    // In SELF mode: damage and debuff other players
                    target.method_5643(target.method_48923().method_48830(), damage);
                    applyWeaveDebuff(target);
                } else {
                    // Otherwise: heal and buff players
                    target.method_6025(heal);
                    applyWeaveBuff(target);
                }
            } else {
                // Damage mobs/hostiles
                target.method_5643(target.method_48923().method_48830(), damage);
                applyWeaveDebuff(target);
            }
        }
        
        // Send packet for all entities involved (caster + targets)
        List<class_1309> allEntities = new ArrayList<>();
        // The caster is added first, so the packet's list always starts with the caster, followed
        // by the targets.
        allEntities.add(caster);
        allEntities.addAll(allTargets);
        ShadowWavePacket.send(caster, allEntities, damage, heal);
        
        // Reset invulnerability frames on damaged targets so the follow-up attack lands
        world.method_8503().execute(() -> {
            for (class_1309 target : allTargets) {
                if (target.method_5805()) {
                    if (target instanceof class_1657) {
                        // Mirrors the damage condition so that healed players keep their
                        // invulnerability. Targets that died since the damage are skipped.
                        if (selfMode && target != caster) {
                            // In SELF mode: only reset invulnerability for damaged players
                            target.field_6008 = 0;
                        }
                        // In normal mode: all players are healed, so no invulnerability reset needed
                    } else {
                        // Always reset for damaged mobs
                        target.field_6008 = 0;
                    }
                }
            }
            // Caster attacks the damaged targets after invulnerability is cleared
            world.method_8503().execute(() -> {
                for (class_1309 target : allTargets) {
                    if (target.method_5805()) {
                        if (target instanceof class_1657) {
                            // Same condition as the reset step, so only targets whose
                            // invulnerability was just cleared get attacked.
                            if (selfMode && target != caster) {
                                // In SELF mode: attack the damaged players
                                caster.method_7324(target);
                            }
                        } else {
                            caster.method_7324(target);
                        }
                    }
                }
            });
        });
    }
    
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
     * No player filter here, and the first target is not excluded. It is therefore counted in
     * targetCount and affected exactly once. The 7-block cube reaches corners about 12.1 blocks
     * from the center.
     */
    private static List<class_1309> findAllTargetsInRadius(class_3218 world, class_243 center, class_3222 caster) {
        // Find all entities within 7 block radius of the center
        class_238 box = new class_238(center.field_1352 - CHAIN_RANGE, center.field_1351 - CHAIN_RANGE, center.field_1350 - CHAIN_RANGE,
                         center.field_1352 + CHAIN_RANGE, center.field_1351 + CHAIN_RANGE, center.field_1350 + CHAIN_RANGE);
        
        return world.method_8390(class_1309.class, box,
            entity -> entity != caster && entity.method_5805());
    }
    
    /**
     * Same scan as in PoisonTouchAbility but without the player filter, so a player can be the
     * first target in either mode.
     */
    private static class_1309 findInitialTarget(class_3222 caster, class_3218 world) {
        // Look for entities in front of the caster
        class_243 lookVec = caster.method_5720();
        class_243 eyePos = caster.method_33571();
        
        // Search in 10 block range
        for (double distance = 0.5; distance <= INITIAL_RANGE; distance += 0.5) {
            class_243 checkPos = eyePos.method_1019(lookVec.method_1021(distance));
            class_238 box = new class_238(checkPos.field_1352 - 1, checkPos.field_1351 - 1, checkPos.field_1350 - 1,
                             checkPos.field_1352 + 1, checkPos.field_1351 + 1, checkPos.field_1350 + 1);
            
            List<class_1309> entities = world.method_8390(class_1309.class, box,
                entity -> entity != caster && entity.method_5805());
            
            if (!entities.isEmpty()) {
                return entities.get(0);
            }
        }
        
        // If no target in direct line, find nearest entity within 10 blocks
        return findNearestTarget(caster, world, INITIAL_RANGE);
    }
    
    /**
     * Strict less-than keeps the earlier of two equal distances. Returns null when the cube holds
     * no match.
     */
    private static class_1309 findNearestTarget(class_1309 source, class_3218 world, double range) {
        class_238 box = new class_238(source.method_23317() - range, source.method_23318() - range, source.method_23321() - range,
                         source.method_23317() + range, source.method_23318() + range, source.method_23321() + range);
        
        List<class_1309> entities = world.method_8390(class_1309.class, box,
            entity -> entity != source && entity.method_5805());
        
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
}
