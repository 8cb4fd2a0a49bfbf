package se.ixbefen.criters.exception;

/**
 * {@link CritersException} for various Criters Target errors to occur in Criters
 */
public class InvalidCritersTargetException extends CritersException {

    /**
     * Creates an {@link InvalidCritersTargetException} with the given message
     *
     * @param message Message associated with the Exception
     */
    public InvalidCritersTargetException(String message) {
        // Extends CritersException directly, so catching CritersSearchCriteriaException does not
        // catch it.
        super(message);
    }

    /**
     * Creates an {@link InvalidCritersTargetException} with the given message
     * and error detail
     *
     * @param message Message associated with the Exception
     * @param cause   Underlying exception
     */
    public InvalidCritersTargetException(String message, Throwable cause) {
        // Keeps the underlying failure as the cause instead of only its message.
        super(message, cause);
    }
}
