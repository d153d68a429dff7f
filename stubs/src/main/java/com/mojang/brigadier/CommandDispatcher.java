// Stand-in for Brigadier's CommandDispatcher (host stub): registered commands, and a typed line run through them
// word by word (a literal first, else an argument), each node's requirement checked on the way.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

	public void register(LiteralArgumentBuilder<S> command) { roots.put(command.literal, command); }

	public int execute(String input, S source) throws CommandSyntaxException {
		String[] words = input.trim().split(" +");
		Map<String, Object> arguments = new HashMap<>();
		ArgumentBuilder<S, ?> node = roots.get(words[0]);
		if (node != null && !node.requirement.test(source)) node = null;
		for (int i = 1; i < words.length && node != null; i++) node = child(node, words[i], source, arguments);
		if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.command.run(new CommandContext<>(source, arguments));
	}

	private ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> node, String word, S source, Map<String, Object> arguments)
			throws CommandSyntaxException {
		for (ArgumentBuilder<S, ?> c : node.children) {
			if (c instanceof LiteralArgumentBuilder<?> l && l.literal.equals(word)) return c.requirement.test(source) ? c : null;
		}
		for (ArgumentBuilder<S, ?> c : node.children) {
			// Only the first argument child whose requirement passes is tried, and a failing parse
			// throws at once; Brigadier tries every argument child and keeps the best parse.
			if (c instanceof RequiredArgumentBuilder<?, ?> r && c.requirement.test(source)) {
				arguments.put(r.name, r.type.parse(word));
				return c;
			}
		}
		return null;
	}
}
