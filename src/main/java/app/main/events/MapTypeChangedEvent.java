package app.main.events;

/**
 * Posted when pref_map_type changed.
 */
public class MapTypeChangedEvent {
}
