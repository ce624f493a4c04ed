package app.main.events;

/**
 * Posted when the media items of the pages were cleared.
 */
public class PageClearedEvent {
}
