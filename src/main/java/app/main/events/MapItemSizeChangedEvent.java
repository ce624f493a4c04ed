package app.main.events;

/**
 * Posted when pref_map_item_size changed.
 */
public class MapItemSizeChangedEvent {
}
