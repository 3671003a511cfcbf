// Stand-in for Forge 1.20.1.
package net.minecraftforge.event.server;

public class ServerStoppedEvent {}
