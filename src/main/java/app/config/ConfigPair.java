package app.config;

import com.google.firebase.remoteconfig.internal.f_2;

public class ConfigPair {
    f_2 activeConfig;
    f_2 defaultConfig;

    ConfigPair(f_2 activeConfig, f_2 defaultConfig) {
        this.activeConfig = activeConfig;
        this.defaultConfig = defaultConfig;
    }

    /**
     * No checks: either config may be null. The fields are not final.
     */
    public static ConfigPair create(f_2 activeConfig, f_2 defaultConfig){
        return new ConfigPair(activeConfig,defaultConfig);
    }
}
