package com.brimetra.combattoggle;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.level.ServerPlayer;
import standin.Main;

/**
 * Runs input lines through the stand-in host, as the start command does, and returns what they print.
 * alice joins first, so she is the client's own player.
 */
public final class Host {
    public final Main main;

    public Host() throws Exception {
        main = new Main();
        run("join alice");
    }

    public String run(final String... lines) {
        final PrintStream out = System.out;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (final String line : lines) {
                main.run(line);
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    public ServerPlayer player(final String name) {
        return main.server().getPlayerList().getPlayerByName(name);
    }
}
