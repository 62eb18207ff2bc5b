package app.remotefs;

/**
 * An unchecked failure of a remote file operation.
 */
public class RemoteFileException extends RuntimeException {

    public RemoteFileException(String message) {
        super(message);
    }

    public RemoteFileException(Exception cause) {
        // exists and the property getters use this to wrap IOExceptions they cannot throw.
        super(cause);
    }
}
