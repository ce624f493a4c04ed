package app.main.events;

/**
 * Posted when the pages are refreshed; the main screen stops its spinner.
 */
public class RefreshRequestEvent {
}
