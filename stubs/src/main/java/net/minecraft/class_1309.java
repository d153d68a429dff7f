// Stand-in for Minecraft's LivingEntity (host stub): health 20, damage with a regen window, healing, death,
// status effects ticked each tick, and speed and armour attributes.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import standin.Game;

public class class_1309 extends class_1297 {
	private float health = 20.0f;
	private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
	private final class_5131 attributes = new class_5131();

	public class_1309(class_1937 world, String name) { super(world, name); }

	public float method_6032() { return health; }
	public float method_6063() { return 20.0f; }

	public void method_6033(float value) {
		float old = health;
		health = Math.max(0.0f, Math.min(value, method_6063()));
		if (old != health && !method_37908().field_9236) Game.say(this + " health " + old + " -> " + health);
	}

	@Override public boolean method_5805() { return !isRemoved() && health > 0.0f; }
	public class_1324 method_5996(class_1320 attribute) { return attributes.instances.get(attribute); }

	public boolean method_5643(class_1282 source, float amount) {
		if (method_37908().field_9236 || !method_5805()) return false;
		// Any hit inside the window is refused here, whereas Minecraft still applies the part of a
		// bigger hit above the last one.
		if (field_6008 > 10) {
			Game.say(this + " shrugs off " + amount + " (" + source.method_5525() + "): regen window");
			return false;
		}
		field_6008 = 20;
		Game.say(this + " takes " + amount + " (" + source.method_5525() + ")");
		// The raw amount comes off health here, with none of the armour or resistance reduction
		// that Minecraft applies.
		method_6033(health - amount);
		if (health <= 0.0f && !method_6095(source)) method_6078(source);
		return true;
	}

	public void method_6025(float amount) {
		if (health > 0.0f) method_6033(health + amount);
	}

	public boolean method_6095(class_1282 source) { return false; }

	public void method_6078(class_1282 source) { Game.say(this + " died (" + source.method_5525() + ")"); }

	@Override
	public void method_5773() {
		if (!method_5805()) return;
		if (field_6008 > 0) field_6008--;
		for (class_1293 instance : new ArrayList<>(effects.values())) {
			class_1291 effect = instance.method_5579();
			if (effect.method_5552(instance.duration, instance.method_5578())) effect.method_5572(this, instance.method_5578());
			if (--instance.duration <= 0 && effects.get(effect) == instance) drop(instance, " (ran out)");
		}
	}

	/** A present effect is replaced only by a stronger or longer one, and its onApplied runs again. */
	public boolean method_6092(class_1293 instance) {
		class_1291 effect = instance.method_5579();
		class_1293 old = effects.get(effect);
		// A weaker but longer effect replaces the present one outright here, whereas Minecraft
		// keeps the stronger one and holds the longer one as hidden.
		if (old != null && instance.method_5578() <= old.method_5578() && instance.method_5584() <= old.method_5584()) return false;
		effects.put(effect, instance);
		Game.say(this + " + " + instance);
		effect.method_5555(this, attributes, instance.method_5578());
		return true;
	}

	public boolean method_6016(class_1291 effect) {
		class_1293 instance = effects.get(effect);
		if (instance == null) return false;
		drop(instance, "");
		return true;
	}

	public boolean method_6012() {
		if (method_37908().field_9236) return false;
		boolean any = !effects.isEmpty();
		for (class_1293 instance : new ArrayList<>(effects.values())) drop(instance, "");
		return any;
	}

	/** Takes the effect off directly and runs its onRemoved. */
	private void drop(class_1293 instance, String why) {
		effects.remove(instance.method_5579());
		Game.say(this + " - " + instance.method_5579() + why);
		instance.method_5579().method_5562(this, attributes, instance.method_5578());
	}

	public boolean method_6059(class_1291 effect) { return effects.containsKey(effect); }
	public class_1293 method_6112(class_1291 effect) { return effects.get(effect); }
	public Collection<class_1293> method_6026() { return effects.values(); }
}
