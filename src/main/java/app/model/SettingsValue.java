package app.model;

/**
 * A value of the settings state; UnsetSettings is the one where nothing is set.
 */
public interface SettingsValue {
}
