package app.main.events;

/**
 * Asks the main screen to switch to the map page.
 */
public class ShowMapPageEvent {
}
