package app.main.events;

/**
 * Posted while the media items behind the pages are being changed.
 */
public class PageLoadingEvent {
}
