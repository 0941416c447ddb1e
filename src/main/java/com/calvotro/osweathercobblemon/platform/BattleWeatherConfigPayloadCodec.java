/*
 * Defines the shared wire layout for the config, used by both payload codecs: five booleans, the
 * spectator radius as a VarInt, then two more booleans. Fields carry no tags, so read must consume
 * them in exactly the order write emits them. Reordering or adding a field on only one side would
 * shift every later value.
 */
package com.calvotro.osweathercobblemon.platform;

import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;

import net.minecraft.network.RegistryFriendlyByteBuf;

final class BattleWeatherConfigPayloadCodec {
    static void write(RegistryFriendlyByteBuf buffer, BattleWeatherConfig config) {
        buffer.writeBoolean(config.enabled());
        buffer.writeBoolean(config.ambientAtStart());
        buffer.writeBoolean(config.ambientDuringBattle());
        buffer.writeBoolean(config.visualEffects());
        buffer.writeBoolean(config.nearbySpectators());
        buffer.writeVarInt(config.spectatorRadiusBlocks());
        buffer.writeBoolean(config.requireOutdoorExposure());
        buffer.writeBoolean(config.debugLogging());
    }

    static BattleWeatherConfig read(RegistryFriendlyByteBuf buffer) {
        boolean enabled = buffer.readBoolean();
        boolean ambientAtStart = buffer.readBoolean();
        boolean ambientDuringBattle = buffer.readBoolean();
        boolean visualEffects = buffer.readBoolean();
        boolean nearbySpectators = buffer.readBoolean();
        // The radius is the only field checked on read. A value above MAX_RADIUS reads back as
        // MAX_RADIUS and one below MIN_RADIUS as MIN_RADIUS, so a decoded config always stays
        // within the slider's range.
        int radius = Math.clamp(buffer.readVarInt(), BattleWeatherConfig.MIN_RADIUS, BattleWeatherConfig.MAX_RADIUS);
        boolean requireOutdoorExposure = buffer.readBoolean();
        boolean debugLogging = buffer.readBoolean();
        return new BattleWeatherConfig(
                enabled,
                ambientAtStart,
                ambientDuringBattle,
                visualEffects,
                nearbySpectators,
                radius,
                requireOutdoorExposure,
                debugLogging
        );
    }

    private BattleWeatherConfigPayloadCodec() {
    }
}
