package app.main.events;

/**
 * Posted when the location permission was granted.
 */
public class LocationPermissionEvent {
}
