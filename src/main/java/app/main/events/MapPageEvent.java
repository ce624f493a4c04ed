package app.main.events;

/**
 * Posted about a second after the map page was selected.
 */
public class MapPageEvent {
}
