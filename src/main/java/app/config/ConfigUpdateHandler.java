/*
 * Keeps a config, a ConfigPair and an Executor given at construction, plus a listener set backed
 * by a ConcurrentHashMap, so concurrent changes and iteration do not throw
 * ConcurrentModificationException.
 */
package app.config;

import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class ConfigUpdateHandler {


    private ConfigContainer config;
    private ConfigPair pair;
    private Executor executor;
    private Set listeners;

    public ConfigUpdateHandler(ConfigContainer config, ConfigPair pair, Executor executor) {
        this.listeners = Collections.newSetFromMap(new ConcurrentHashMap());
        this.config = config;
        this.pair = pair;
        this.executor = executor;
    }
}
