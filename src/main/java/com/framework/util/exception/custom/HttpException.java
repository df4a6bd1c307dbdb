package com.framework.util.exception.custom;

/**
 * 网络请求异常: carries the HTTP status or a NetExceptionCode. Wrapping another HttpException
 * keeps its code.
 */
public class HttpException extends RuntimeException {

	private final int statusCode;

	public HttpException(String msg, Throwable cause) {
		this(cause instanceof HttpException ? ((HttpException) cause).getStatusCode() : 0, msg, cause);
	}

	public HttpException(int statusCode, String msg) {
		this(statusCode, msg, null);
	}

	public HttpException(int statusCode, String msg, Throwable cause) {
		super(msg, cause);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
