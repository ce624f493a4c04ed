package app.main.events;

/**
 * Posted when a setting changed that the pages lay out by.
 */
public class SettingsChangedEvent {
}
