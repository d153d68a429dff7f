// Stand-in for Minecraft's EntityArgumentType (host stub): one online player, by name.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<String> {
	public static class_2186 method_9305() { return new class_2186(); }

	@Override public String parse(String word) { return word; }

	public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
		String wanted = context.getArgument(name, String.class);
		for (class_3222 p : context.getSource().getServer().method_3760().method_14571()) {
			if (p.name.equals(wanted)) return p;
		}
		throw new CommandSyntaxException("No player was found");
	}
}
