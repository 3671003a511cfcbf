// Stand-in for Brigadier.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public record LiteralCommandNode<S>(LiteralArgumentBuilder<S> command) {}
