/*
 * Server-to-client packet holding the config and whether the receiving player may edit it. The
 * codec writes the editable flag first and then the shared config layout. TYPE names it
 * osweather_cobblemon:config_sync.
 */
package com.calvotro.osweathercobblemon.platform;

import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BattleWeatherConfigSyncPayload(boolean editable, BattleWeatherConfig config)
        implements CustomPacketPayload {
    public static final Type<BattleWeatherConfigSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("osweather_cobblemon", "config_sync")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, BattleWeatherConfigSyncPayload> CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeBoolean(payload.editable());
                BattleWeatherConfigPayloadCodec.write(buffer, payload.config());
            },
            buffer -> new BattleWeatherConfigSyncPayload(buffer.readBoolean(), BattleWeatherConfigPayloadCodec.read(buffer))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
