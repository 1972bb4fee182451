/*
 * Wraps the given Boolean in a private BooleanSetting built once at construction.
 */
package app.settings2;

import app.settings.BooleanSetting;

public class SettingsHolder implements Settings {
    private final BooleanSetting delegate;

    public SettingsHolder(Boolean aodPreferHighlighted) {
        this.delegate = new BooleanSetting(aodPreferHighlighted);
    }
}
