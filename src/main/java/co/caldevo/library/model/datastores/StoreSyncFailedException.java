/*
 * Checked exception passed to DataItemStore.Callback.onError, as WeatherStore's callback shows, to
 * report a failed store sync; its constructors mirror Exception's four forms.
 */
package co.caldevo.library.model.datastores;

public class StoreSyncFailedException extends Exception {

    private static final long serialVersionUID = -2023746957120295373L;

    public StoreSyncFailedException() {
        super();
    }

    public StoreSyncFailedException(String detailMessage) {
        super(detailMessage);
    }

    public StoreSyncFailedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public StoreSyncFailedException(Throwable throwable) {
        super(throwable);
    }
}
