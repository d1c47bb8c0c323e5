/*
 * Holds one call's outcome: a success flag, a typed payload and a numeric error code. The fields
 * have no setters, and isSuccess and isStatus return the same flag.
 */
package com.norlebex.api;

public class ApiResponse<T> {
	private boolean status;
	private T message;
	private int error_code;

	public ApiResponse(boolean status, T message, int error_code) {
		this.status = status;
		this.message = message;
		this.error_code = error_code;
	}

	public boolean isSuccess() {
		return this.status;
	}

	public boolean isStatus() {
		return status;
	}

	public T getMessage() {
		return message;
	}

	public int getError_code() {
		return error_code;
	}
}
