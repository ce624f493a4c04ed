package app.reload;

public interface ValuesChangedCallback {
    /**
     * Notified with the new value (null from the OneDrive loader), the items loaded, their total and
     * the percentage.
     */
    void onValuesChanged(Byte newValue, int loaded, int total, int percent);
}
