// Stand-in for Fabric Loader's Mixin boot (host stub): a -javaagent that starts Mixin, adds the mixin configs
// named by every fabric.mod.json on the class path, and passes each game class through the Mixin transformer.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Agent {
	static IMixinTransformer transformer;
	/** Every fabric.mod.json on the class path, parsed once at start. */
	static List<JsonObject> mods;

	public static void premain(String args, Instrumentation inst) throws Exception {
		MixinBootstrap.init();
		mods = readMods();
		for (JsonObject mod : mods) {
			if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(m -> Mixins.addConfiguration(m.getAsString()));
		}
		var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		transformer = MixinService.transformerFactory().createTransformer();
		inst.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || !name.startsWith("net/minecraft/")) return null;
				String dotted = name.replace('/', '.');
				return transformer.transformClassBytes(dotted, dotted, bytes);
			}
		});
	}

	private static List<JsonObject> readMods() throws Exception {
		List<JsonObject> mods = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
			try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				mods.add(JsonParser.parseReader(reader).getAsJsonObject());
			}
		}
		return mods;
	}
}
