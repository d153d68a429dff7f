// Stand-in for Fabric API's WorldRenderEvents (host stub): LAST, once per frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_4587;

public final class WorldRenderEvents {
	public static final Event<Last> LAST = new Event<>();

	public interface Last {
		void onLast(Context context);
	}

	public record Context(class_4587 matrixStack, float tickDelta) {}
}
