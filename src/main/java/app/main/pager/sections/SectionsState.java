package app.main.pager.sections;

/**
 * Whether the section pages must lay themselves out again when next refreshed.
 */
public class SectionsState {
    public static boolean needsRefresh = false;
}
