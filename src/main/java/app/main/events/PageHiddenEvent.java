package app.main.events;

/**
 * Posted when a page is no longer shown.
 */
public class PageHiddenEvent {
}
