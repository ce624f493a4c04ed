package app.photos.core.events;

/**
 * Posted when a background process (a load, the location lookup) started or ended.
 */
public class StatusEvent {
}
