/*
 * Integer error codes for server, token, empty-result and connection failures; NetExceptionCode
 * extends this class with network codes in the 1000001 range.
 */
package com.framework.util.exception;

public class ExceptionCode
{
    /**
     * 服务器不可用
     */
	public final static int SYSE_SERVER_DOWN = 10001;
	
	/**
	 * 服务器返回值非法
	 */
	public final static int SYSE_SERVER_DATA_INVALIDE = 10002;
	
	/**
     * 从服务器请求到的ClientID格式非法
     */
    public final static int SYSE_CLIENT_ID_INVALIDE = 10003;
    
    /**
     * TOKEN无效
     */
    public final static int SYSE_TOKEN_INVALIDE = 10004; 
    
    /**
     * 返回值为空
     */
    public final static int SYSE_NULL_EXCEPTIOn = 10005; 
    
    /**
     * 连接异常
     */
    public final static int CONNECTION_ERROR = 100000; 
}
