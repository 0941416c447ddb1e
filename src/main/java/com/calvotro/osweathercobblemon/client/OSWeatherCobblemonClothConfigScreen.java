/*
 * Builds a Cloth Config screen for the battle weather settings from the client's last received
 * server state. create copies the snapshot's config into a mutable Draft and adds a status line
 * plus one entry per setting. Each entry's save consumer writes into that draft, and the saving
 * runnable sends draft.toConfig() through updateSender. All entries are locked, and nothing is
 * sent, unless a snapshot has been received and it marks this player as able to edit.
 */
package com.calvotro.osweathercobblemon.client;

import com.calvotro.osweathercobblemon.core.BattleWeatherConfig;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class OSWeatherCobblemonClothConfigScreen {
    private OSWeatherCobblemonClothConfigScreen() {
    }

    public static Screen create(Screen parent, Consumer<BattleWeatherConfig> updateSender) {
        BattleWeatherConfigClientState.Snapshot state = BattleWeatherConfigClientState.current();
        // Both must hold: before any sync arrives the snapshot's editable flag is ignored, so an
        // unconnected client always gets a locked screen.
        boolean editable = state.received() && state.editable();
        // One draft is shared by every entry's save consumer and by the saving runnable, which is
        // what carries edited values from the widgets into the config that gets sent.
        Draft draft = new Draft(state.config());
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.translatable("osweather_cobblemon.config.title"))
                .setSavingRunnable(() -> {
                    // Checked here as well as on the entries, so saving a read-only screen never
                    // sends an update request.
                    if (editable) {
                        updateSender.accept(draft.toConfig());
                    }
                });

        ConfigEntryBuilder entries = builder.entryBuilder();
        // Defaults feed only the entries' reset values; the initial values come from the draft.
        BattleWeatherConfig defaults = BattleWeatherConfig.defaults();
        ConfigCategory category = builder.getOrCreateCategory(
                Component.translatable("osweather_cobblemon.config.category.battle")
        );

        // Three outcomes: not_connected when no snapshot has been received, operator when the
        // server allows edits, and read_only when it was received but is not editable.
        String statusKey = !state.received()
                ? "osweather_cobblemon.config.status.not_connected"
                : state.editable() ? "osweather_cobblemon.config.status.operator" : "osweather_cobblemon.config.status.read_only";
        category.addEntry(entries.startTextDescription(Component.translatable(statusKey)).build());

        addBoolean(entries, category, "enabled", draft.enabled, defaults.enabled(),
                value -> draft.enabled = value, editable);
        addBoolean(entries, category, "ambient_at_start", draft.ambientAtStart, defaults.ambientAtStart(),
                value -> draft.ambientAtStart = value, editable);
        addBoolean(entries, category, "ambient_during_battle", draft.ambientDuringBattle, defaults.ambientDuringBattle(),
                value -> draft.ambientDuringBattle = value, editable);
        addBoolean(entries, category, "visual_effects", draft.visualEffects, defaults.visualEffects(),
                value -> draft.visualEffects = value, editable);
        addBoolean(entries, category, "nearby_spectators", draft.nearbySpectators, defaults.nearbySpectators(),
                value -> draft.nearbySpectators = value, editable);

        // The bounds match the clamp in BattleWeatherConfigPayloadCodec.read.
        IntegerSliderEntry radiusEntry = entries.startIntSlider(
                        Component.translatable("osweather_cobblemon.config.spectator_radius_blocks"),
                        draft.spectatorRadiusBlocks,
                        BattleWeatherConfig.MIN_RADIUS,
                        BattleWeatherConfig.MAX_RADIUS
                )
                .setDefaultValue(BattleWeatherConfig.defaults().spectatorRadiusBlocks())
                .setTooltip(Component.translatable("osweather_cobblemon.config.tooltip.spectator_radius_blocks"))
                .setSaveConsumer(value -> draft.spectatorRadiusBlocks = value)
                .build();
        // Locked after building, the same way addBoolean does for toggles, so the slider follows
        // the same editable rule as every other entry.
        radiusEntry.setEditable(editable);
        category.addEntry(radiusEntry);

        addBoolean(entries, category, "require_outdoor_exposure", draft.requireOutdoorExposure, defaults.requireOutdoorExposure(),
                value -> draft.requireOutdoorExposure = value, editable);
        addBoolean(entries, category, "debug_logging", draft.debugLogging, defaults.debugLogging(),
                value -> draft.debugLogging = value, editable);

        return builder.build();
    }

    /**
     * Adds one toggle whose label and tooltip keys both come from key. For example, "enabled"
     * gives osweather_cobblemon.config.enabled and osweather_cobblemon.config.tooltip.enabled. The
     * entry is added locked when editable is false.
     */
    private static void addBoolean(
            ConfigEntryBuilder entries,
            ConfigCategory category,
            String key,
            boolean initial,
            boolean defaultValue,
            Consumer<Boolean> saveConsumer,
            boolean editable
    ) {
        BooleanListEntry entry = entries.startBooleanToggle(
                        Component.translatable("osweather_cobblemon.config." + key),
                        initial
                )
                .setDefaultValue(defaultValue)
                .setTooltip(Component.translatable("osweather_cobblemon.config.tooltip." + key))
                .setSaveConsumer(saveConsumer)
                .build();
        entry.setEditable(editable);
        category.addEntry(entry);
    }

    /**
     * Mutable holder for the eight config fields, seeded from the snapshot and written only by the
     * entry save consumers.
     */
    private static final class Draft {
        private boolean enabled;
        private boolean ambientAtStart;
        private boolean ambientDuringBattle;
        private boolean visualEffects;
        private boolean nearbySpectators;
        private int spectatorRadiusBlocks;
        private boolean requireOutdoorExposure;
        private boolean debugLogging;

        private Draft(BattleWeatherConfig config) {
            enabled = config.enabled();
            ambientAtStart = config.ambientAtStart();
            ambientDuringBattle = config.ambientDuringBattle();
            visualEffects = config.visualEffects();
            nearbySpectators = config.nearbySpectators();
            spectatorRadiusBlocks = config.spectatorRadiusBlocks();
            requireOutdoorExposure = config.requireOutdoorExposure();
            debugLogging = config.debugLogging();
        }

        /**
         * Called only from the saving runnable. Arguments follow the BattleWeatherConfig
         * constructor order; the radius comes from the slider, which bounds it to
         * MIN_RADIUS..MAX_RADIUS.
         */
        private BattleWeatherConfig toConfig() {
            return new BattleWeatherConfig(
                    enabled,
                    ambientAtStart,
                    ambientDuringBattle,
                    visualEffects,
                    nearbySpectators,
                    spectatorRadiusBlocks,
                    requireOutdoorExposure,
                    debugLogging
            );
        }
    }
}
