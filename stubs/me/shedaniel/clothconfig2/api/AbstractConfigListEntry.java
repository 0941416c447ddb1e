package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for a Cloth Config entry: its text, tooltip and value. A user can change the value unless the entry is
 * locked; saving hands the value to the entry's save consumer.
 */
public abstract class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private T value;
    private Component tooltip;
    private Consumer<T> saveConsumer = value -> { };
    private boolean editable = true;

    protected AbstractConfigListEntry(Component fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Component getFieldName() { return fieldName; }
    public Component getTooltip() { return tooltip; }
    public T getValue() { return value; }

    /** The user changes the value; a locked entry keeps its own. */
    public void setValue(T value) {
        if (editable) {
            this.value = value;
        }
    }

    public void save() {
        saveConsumer.accept(value);
    }

    /** Stand-in for Cloth Config's field builders: sets up one entry and hands it out. */
    public static final class Builder<T, E extends AbstractConfigListEntry<T>> {
        private final E entry;

        public Builder(E entry) {
            this.entry = entry;
        }

        /** The stand-in's screen has no reset button, so the default is not kept. */
        public Builder<T, E> setDefaultValue(T value) {
            return this;
        }

        public Builder<T, E> setTooltip(Component tooltip) {
            ((AbstractConfigListEntry<T>) entry).tooltip = tooltip;
            return this;
        }

        public Builder<T, E> setSaveConsumer(Consumer<T> saveConsumer) {
            ((AbstractConfigListEntry<T>) entry).saveConsumer = saveConsumer;
            return this;
        }

        public E build() {
            return entry;
        }
    }
}
