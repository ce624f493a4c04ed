package app.main.events;

/**
 * Posted when a page's data is loaded and its view is being built.
 */
public class PageLoadedEvent {
}
