/*
 * Extends ExceptionCode with network error codes such as no network, protocol error, bad status
 * and JSON parse failure.
 */
package com.framework.util.exception;

/**
 * 异常编码
 */
public class NetExceptionCode extends ExceptionCode
{
    /**
     * 域名不可用
     */
	public final static int ROOTURL_NOTAVILUDE = 1000001;
	
	/**
     * 没有网络
     */
	public final static int NOT_NET = 1000002;
	
	/**
	 * 客户端协议错误
	 */
	public final static int CLIENT_PROTOCOL = 1000003;
	
	/**
	 * Hides the inherited CONNECTION_ERROR: through this class it is 1000004, while
	 * ExceptionCode.CONNECTION_ERROR stays 100000.
	 */
	public final static int CONNECTION_ERROR = 1000004;
	
	/**
	 * 状态码错误
	 */
	public final static int STATUS_CODE_ERROR = 1000005;
	
	/**
     * JSON解析错误
     */
    public final static int PARSE_JSON_ERROR = 1000006;
}
