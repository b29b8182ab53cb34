// Stand-in for Brigadier's argument builders, each also its command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

public class ArgumentBuilder<S> {
    public final String name;
    public final StringArgumentType type;
    public final List<ArgumentBuilder<S>> children = new ArrayList<>();
    public ToIntFunction<CommandContext<S>> command;
    public SuggestionProvider<S> suggestions;

    public ArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    // The literal named word, else the argument, which takes the word.
    public ArgumentBuilder<S> child(String word, CommandContext<S> context) {
        for (ArgumentBuilder<S> child : children) if (child.type == null && child.name.equals(word)) return child;
        // The first argument child takes any word unchecked, while Brigadier's word() argument
        // accepts only unquoted-string characters.
        for (ArgumentBuilder<S> child : children) {
            if (child.type != null) {
                context.arguments.put(child.name, word);
                return child;
            }
        }
        throw new IllegalArgumentException("Unknown command or argument: " + word);
    }
}
