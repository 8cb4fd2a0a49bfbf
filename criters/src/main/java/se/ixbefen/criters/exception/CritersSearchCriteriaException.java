package se.ixbefen.criters.exception;

/**
 * {@link CritersException} for various Search criteria errors to occur in Criters
 */
public class CritersSearchCriteriaException extends CritersException {

    /**
     * Creates a {@link CritersSearchCriteriaException} with the given message
     *
     * @param message Message associated with the Exception
     */
    public CritersSearchCriteriaException(String message) {
        // The class is concrete, so it can be thrown directly or caught as the parent of filtering
        // errors.
        super(message);
    }

    /**
     * Creates a {@link CritersSearchCriteriaException} with the given message
     * and error detail
     *
     * @param message Message associated with the Exception
     * @param cause   Underlying exception
     */
    public CritersSearchCriteriaException(String message, Throwable cause) {
        // Passes the cause up unchanged, so callers can unwrap the original failure.
        super(message, cause);
    }
}
