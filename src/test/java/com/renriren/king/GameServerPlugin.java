package com.renriren.king;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.io.IOException;
import java.io.UncheckedIOException;

import server.GameServer;

/**
 * Runs before each test's application: starts the game server stand-in once per JVM on a free
 * port, its latest release one above the app's and not forced, and points AppConfig.BASE_URL at
 * it (the property is read when AppConfig loads).
 */
public class GameServerPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (System.getProperty("debug.idiom.base.url") == null) {
            try {
                System.setProperty("debug.idiom.base.url", "http://127.0.0.1:" + GameServer.start(0, 2, false).getPort() + "/");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
