package app.main.events;

/**
 * Posted when a page is ready and waits for data.
 */
public class PageReadyEvent {
}
