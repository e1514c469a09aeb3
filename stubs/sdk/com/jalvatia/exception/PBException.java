// Stand-in for the offer-wall SDK's checked exception.
package com.jalvatia.exception;

public class PBException extends Exception {
	public PBException(String message) {
		super(message);
	}
}
