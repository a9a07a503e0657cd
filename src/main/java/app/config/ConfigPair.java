/*
 * Pairs an active and a default ConfigContainer in one value; create is a static factory that only
 * calls the package-private constructor.
 */
package app.config;

import com.google.firebase.remoteconfig.internal.ConfigContainer;

public class ConfigPair {
    ConfigContainer activeConfig;
    ConfigContainer defaultConfig;

    ConfigPair(ConfigContainer activeConfig, ConfigContainer defaultConfig) {
        this.activeConfig = activeConfig;
        this.defaultConfig = defaultConfig;
    }

    public static ConfigPair create(ConfigContainer activeConfig, ConfigContainer defaultConfig){
        return new ConfigPair(activeConfig,defaultConfig);
    }
}
