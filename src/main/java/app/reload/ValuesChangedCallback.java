package app.reload;

public interface ValuesChangedCallback {
    /**
     * Notified with the new value, two folder indices and stepsFromDid.
     */
    void onValuesChanged(Byte newValue, int fromFolder, int toFolder, int stepsFromDid);
}
