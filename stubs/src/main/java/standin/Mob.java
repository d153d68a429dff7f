// Stand-in for a plain mob of the game (host stub): a living entity with no behaviour of its own.
package standin;

import net.minecraft.class_1309;
import net.minecraft.class_1937;

public class Mob extends class_1309 {
	public Mob(class_1937 world, String name) { super(world, name); }
}
