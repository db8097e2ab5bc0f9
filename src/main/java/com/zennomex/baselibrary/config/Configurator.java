package com.zennomex.baselibrary.config;

import java.util.HashMap;

/**
 * In-memory settings of the running app, read and written through {@link Hippius}.
 */
public class Configurator {

    private static final Configurator INSTANCE = new Configurator();

    private final HashMap<String, Object> configs = new HashMap<>();

    public static Configurator getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T getConfig(String key) {
        return (T) configs.get(key);
    }

    public synchronized void putConfig(String key, Object value) {
        configs.put(key, value);
    }
}
