// Stand-in for Brigadier: a small working replacement.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.*;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.then(command);
        return new LiteralCommandNode<>(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        for (String word : line.split(" ", -1)) node = child(node, word, context);
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.command.run(context);
    }

    /** The completions offered for the last word. */
    @SuppressWarnings("unchecked")
    public List<String> complete(String line, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        String[] words = line.split(" ", -1);
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < words.length - 1; i++) node = child(node, words[i], context);
        String last = words[words.length - 1];
        List<String> offered = new ArrayList<>();
        for (ArgumentBuilder<S, ?> next : node.children) {
            if (!next.requirement.test(source)) continue;
            if (next instanceof LiteralArgumentBuilder<?> literal && literal.name.startsWith(last)) offered.add(literal.name);
            if (next instanceof RequiredArgumentBuilder<?, ?> argument && argument.suggestions != null) offered.addAll(((SuggestionProvider<S>) argument.suggestions).getSuggestions(context, new SuggestionsBuilder(last)).join().list());
        }
        return offered;
    }

    private ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> node, String word, CommandContext<S> context) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> next : node.children)
            if (next instanceof LiteralArgumentBuilder<?> literal && literal.name.equals(word) && next.requirement.test(context.getSource())) return next;
        // Only the first argument child whose requirement passes is tried, and a parse failure
        // ends the command, whereas Brigadier tries each argument child in turn.
        for (ArgumentBuilder<S, ?> next : node.children)
            if (next instanceof RequiredArgumentBuilder<?, ?> argument && next.requirement.test(context.getSource())) {
                context.arguments.put(argument.name, argument.type.parse(word));
                return next;
            }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
