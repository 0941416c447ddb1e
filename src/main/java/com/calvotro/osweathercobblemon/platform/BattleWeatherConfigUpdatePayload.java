/*
 * Client-to-server packet carrying a requested config and nothing else. Its codec is only the
 * shared layout, so its bytes match the sync payload minus the leading editable boolean. TYPE
 * names it osweather_cobblemon:config_update.
 */
package com.calvotro.osweathercobblemon.platform;

import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record BattleWeatherConfigUpdatePayload(BattleWeatherConfig config) implements CustomPacketPayload {
    public static final Type<BattleWeatherConfigUpdatePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("osweather_cobblemon", "config_update")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, BattleWeatherConfigUpdatePayload> CODEC = StreamCodec.of(
            (buffer, payload) -> BattleWeatherConfigPayloadCodec.write(buffer, payload.config()),
            buffer -> new BattleWeatherConfigUpdatePayload(BattleWeatherConfigPayloadCodec.read(buffer))
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
