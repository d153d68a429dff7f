// Stand-in for PlayerAnimator's PlayerAnimationRegistry (host stub): reads assets/<ns>/player_animation/<name>.json
// from the class path; its length is the emote's endTick at 20 ticks a second.
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.class_2960;

public final class PlayerAnimationRegistry {
	public static KeyframeAnimation getAnimation(class_2960 id) {
		InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + id.namespace() + "/player_animation/" + id.path() + ".json");
		if (in == null) return null;
		JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		return new KeyframeAnimation(json.getAsJsonObject("emote").get("endTick").getAsInt() / 20.0f);
	}
}
