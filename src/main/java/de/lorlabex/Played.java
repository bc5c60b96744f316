/*
 * Fabric common entry point that holds the mod id, display name and a shared logger, and logs one
 * line when the mod initializes.
 */
package de.lorlabex;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Played implements ModInitializer {
    public static final String MOD_ID = "played";
    public static final String MOD_NAME = "Played";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("{} loaded.", MOD_NAME);
    }
}
