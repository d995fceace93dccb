// Stand-in for the Umeng social SDK: a failed share or sign-in (never raised here).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
	public SocializeException(String message) {
		super(message);
	}
}
