package app.config;

import com.google.firebase.remoteconfig.internal.f_2;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ConfigUpdateHandler {


    private f_2 config;
    private ConfigPair pair;
    private Executor executor;
    private Set listeners;

    public ConfigUpdateHandler(f_2 config, ConfigPair pair, Executor executor) {
        // Backed by a ConcurrentHashMap, so threads can add and remove listeners concurrently.
        // Null listeners are rejected with NullPointerException.
        this.listeners = Collections.newSetFromMap(new ConcurrentHashMap());
        this.config = config;
        this.pair = pair;
        this.executor = executor;
    }
}
