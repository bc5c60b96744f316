// Stand-in for Mod Menu's ModMenuApi: the "modmenu" entry point that offers a config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    default ConfigScreenFactory<?> getModConfigScreenFactory() {
        return null;
    }
}
