/*
 * Checked exception for application errors, with or without a message.
 */
package ie.cydenor.smsloc8.support;

public class AppException extends Exception {
	public AppException() {}
	public AppException(String message) {
		super(message);
	}
}
