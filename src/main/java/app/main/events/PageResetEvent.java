package app.main.events;

/**
 * Posted when a page was reset.
 */
public class PageResetEvent {
}
