// Stand-in for Brigadier's CommandDispatcher: runs and completes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);
    public void register(ArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = root;
        for (String word : input.split(" ")) node = node.child(word, context);
        // Brigadier throws a CommandSyntaxException here; this stub throws an unchecked
        // IllegalArgumentException instead.
        if (node.command == null) throw new IllegalArgumentException("Incomplete command: " + input);
        return node.command.applyAsInt(context);
    }

    public List<String> suggest(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        String[] words = input.split(" ", -1);
        ArgumentBuilder<S> node = root;
        for (int i = 0; i < words.length - 1; i++) node = node.child(words[i], context);
        List<String> suggestions = new ArrayList<>();
        for (ArgumentBuilder<S> child : node.children) {
            if (child.suggestions != null) suggestions.addAll(child.suggestions.getSuggestions(context, new SuggestionsBuilder()).join());
        }
        return suggestions;
    }
}
