package se.ixbefen.criters.exception;

/**
 * {@link Exception} for various errors to occur in Criters
 */
public abstract class CritersException extends Exception {

    /**
     * Creates a {@link CritersException} with the given message
     *
     * @param message Message associated with the Exception
     */
    public CritersException(String message) {
        // The class is abstract, so this form is reached only through subclass constructors. The
        // cause stays unset.
        super(message);
    }

    /**
     * Creates a {@link CritersException} with the given message and error detail
     *
     * @param message Message associated with the Exception
     * @param cause   Underlying exception
     */
    public CritersException(String message, Throwable cause) {
        // Keeps the underlying exception as the cause, so its stack trace is printed with this
        // one.
        super(message, cause);
    }
}
