/*
 * Sends GET, POST, multipart POST and PUT requests with Apache HttpClient and returns the response
 * body decoded as UTF-8. Each method builds its own client, adds the caller's headers through
 * addHeaders, applies timeouts through setTimeout, executes, and passes the response to checkCode.
 * checkCode throws HttpException for 4xx and 5xx statuses before any body is read. Runtime and IO
 * failures are rewrapped as HttpException, and the client's connection manager is shut down in
 * every finally block. Each method then adds its own rule on top: get needs 200, put needs 201,
 * and getWithConditional handles 304.
 */
package com.framework.util.http;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.framework.util.CollectionUtils;
import com.framework.util.StringUtil;
import com.framework.util.exception.NetExceptionCode;
import com.framework.util.exception.custom.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils
{
    /**
     * Response header checked by checkCode on 5xx replies; its value is Base64 text, decoded as
     * UTF-8 and logged.
     */
    public static final String RESULT_MESSAGE = "X-Gems-ResultMessage";

    /**
     * checkCode treats 400 through 499 as client errors and 500 or more as server errors; put
     * expects CREATED, and getWithConditional treats NO_MODIFIED as a valid reply with no body.
     */
    public final static int INTERNAL_SERVER_ERROR = 500; 
    
    public final static int BAD_REQUEST = 400;
    
    public final static int OK = 200;
    
    public final static int CREATED = 201;
    
    public final static int NO_MODIFIED = 304;
    
    /**
     * Returns status, body and ETag together so the caller can cache the ETag and send it back
     * later as If-None-Match.
     */
    public static ResponseInfo getWithConditional(final String url, final Map<String, String> headers) {
        ResponseInfo responseInfo = new ResponseInfo();
        // A new client per call means no connections are reused between requests.
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        addHeaders(headers, httpGet);
        try {
            setTimeout(httpGet);
            HttpResponse response = httpClient.execute(httpGet);
           //检查状态
            HttpUtils.checkCode(response);
            String rtValue = "";
            int statusCode = response.getStatusLine().getStatusCode();
            // A 304 passes checkCode because it is below 400; the body is not read, so data stays
            // the empty string while statusCode records 304.
            if(statusCode != NO_MODIFIED){
                rtValue = processResponse(response.getEntity());
            }
           
            Header eTagHeader = response.getFirstHeader("ETag");
            if(eTagHeader != null){
                responseInfo.seteTag(eTagHeader.getValue());
            }
            responseInfo.setStatusCode(statusCode);
            responseInfo.setData(rtValue);
        }catch (RuntimeException e) {
            httpGet.abort();
            Log.e("", "客户端协议错误", e);
            throw new HttpException("客户端协议错误",e);
        }catch (IOException e) {
            Log.e("", "连接中断",  e);
            throw new HttpException("连接中断",e);
        }
        finally
        {
            // Shutting down the connection manager releases the connection on success and on every
            // exception path.
            httpClient.getConnectionManager().shutdown();
        }
        return responseInfo;
    }


    /**
     * Accepts only 200: for example, a 304 or 204 passes checkCode but then throws
     * STATUS_CODE_ERROR, and a 404 is rejected earlier by checkCode with code 404.
     */
    public static String get(final String url, final Map<String, String> headers)
    {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
        addHeaders(headers, httpGet);
        String rtValue = null;
        try {
            setTimeout(httpGet);
            HttpResponse response = httpClient.execute(httpGet);
           //检查状态
            HttpUtils.checkCode(response);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK)
            {
                rtValue = processResponse(response.getEntity());
            }
            else
            {
                // 包装，返回状态码
                throw new HttpException(NetExceptionCode.STATUS_CODE_ERROR,"请求出错");
            }
        }catch (HttpException e) {
            httpGet.abort();
            throw e;
        }catch (RuntimeException e) {
            httpGet.abort();
            Log.e("", "客户端协议错误", e);
            throw new HttpException(NetExceptionCode.CLIENT_PROTOCOL,"客户端协议错误",e);
        }catch (IOException e) {
            Log.e("", "连接中断",  e);
            throw new HttpException(NetExceptionCode.CONNECTION_ERROR,"连接中断",e);
        }
        finally
        {
            httpClient.getConnectionManager().shutdown();
        }
        return rtValue;
    }

    /**
     * Builds a multipart body from the map; values that are not File, Bitmap or String add no
     * part, and no caller headers are sent, so the multipart entity supplies its own content type.
     */
    public static String postStream(final String url, Map<String, Object> paramsMap)
    {
        HttpPost httpPost = new HttpPost(url);
        // Multipart Entity
        MultipartEntity multipartEntity = new MultipartEntity();
        Set<Map.Entry<String, Object>> set = paramsMap.entrySet();
        Iterator<Map.Entry<String, Object>> it = set.iterator();
        //新增属性
        HttpParams my_httpParams = new BasicHttpParams();
        //设置连接超时和 Socket 超时 
        HttpConnectionParams.setConnectionTimeout(my_httpParams, 10000);
        HttpConnectionParams.setSoTimeout(my_httpParams, 10000);
        //设置参数
        HttpClient httpClient = new DefaultHttpClient(my_httpParams);   
        
        while (it.hasNext())// 轮询添加查询条件
        {
            Entry<String, Object> entry = it.next();
            if (entry != null)
            {
                if (entry.getValue() instanceof File)
                {
                    multipartEntity.addPart(entry.getKey(), new FileBody((File) entry.getValue()));
                }
                else if (entry.getValue() instanceof Bitmap)
                {
                    Bitmap bt = (Bitmap) entry.getValue();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // Bitmaps are sent as lossless PNG bytes; the part key is also used as the
                    // part's file name.
                    bt.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    multipartEntity.addPart(entry.getKey(), new ByteArrayBody(baos.toByteArray(), entry.getKey()));
                }
                else if (entry.getValue() instanceof String)
                {
                    try
                    {
                        String stringValue = (String) entry.getValue();
                        multipartEntity.addPart(entry.getKey(), new StringBody(stringValue, Charset.forName("UTF-8")));
                    }
                    catch (UnsupportedEncodingException e)
                    {
                    }
                }
            }
        }
        httpPost.setEntity(multipartEntity);
        String rtValue = null;
        try {
            // The status code is checked only by checkCode here, so any status below 400 returns
            // the body.
            setTimeout(httpPost);


            HttpResponse response = httpClient.execute(httpPost);

           //检查状态
            HttpUtils.checkCode(response);
            int statusCode = response.getStatusLine().getStatusCode();
            rtValue = processResponse(response.getEntity());
        }catch (RuntimeException e) {
            httpPost.abort();
            Log.e("", "客户端协议错误", e);
            throw new HttpException("客户端协议错误",e);
        }catch (IOException e) {
            Log.e("", "连接中断",  e);
            throw new HttpException("连接中断",e);
        }
        finally
        {
            httpClient.getConnectionManager().shutdown();
        }
        return rtValue;
    }


    /**
     * Sends params as a UTF-8 string body; a null or blank params string sends a POST with no
     * body.
     */
    public static String post(final String url, final Map<String, String> headers,final String params)
    {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        addHeaders(headers, httpPost);
        try
        {
            // Like post, a null or blank params string sends the PUT with no body.
            if (!StringUtil.isEmptyAndBlank(params))
            {

                StringEntity entity = new StringEntity(params, "utf-8");

                httpPost.setEntity(entity);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            httpPost.abort();
            throw new HttpException("传入参数编码错误",e);
        }
        
        String rtValue = null;
        try {
            setTimeout(httpPost);
            HttpResponse response = httpClient.execute(httpPost);
           //检查状态
            HttpUtils.checkCode(response);
            int statusCode = response.getStatusLine().getStatusCode();
                rtValue = processResponse(response.getEntity());
        }catch (RuntimeException e) {
            httpPost.abort();
            Log.e("", "客户端协议错误", e);
            throw new HttpException("客户端协议错误",e);
        }catch (IOException e) {
            Log.e("", "连接中断",  e);
            throw new HttpException("连接中断",e);
        }
        finally
        {
            httpClient.getConnectionManager().shutdown();
        }
        return rtValue;
    }
    
    
    public static String put(final String url, final Map<String, String> headers,final String params)
    {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPut httpPut = new HttpPut(url);
        addHeaders(headers, httpPut);
        try
        {
            if (!StringUtil.isEmptyAndBlank(params))
            {
                StringEntity entity = new StringEntity(params, "utf-8");
                httpPut.setEntity(entity);
            }
        }
        catch (UnsupportedEncodingException e)
        {
            httpPut.abort();
            Log.e("","传入参数编码错误",e);
            throw new HttpException("传入参数编码错误",e);
        }
        
        String rtValue = null;
        try {
            setTimeout(httpPut);
            HttpResponse response = httpClient.execute(httpPut);
           //检查状态
            HttpUtils.checkCode(response);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only 201 counts as success: a 200 reply throws HttpException carrying 200 as its
            // code.
            if (statusCode == HttpUtils.CREATED)
            {
                rtValue = processResponse(response.getEntity());
            }
            else
            {
                // 包装，返回状态码
                throw new HttpException(statusCode,"请求出错");
            }
        }catch (RuntimeException e) {
            httpPut.abort();
            Log.e("","客户端协议错误",e);
            throw new HttpException("客户端协议错误",e);
        }catch (IOException e) {
            Log.e("","连接中断",e);
            throw new HttpException("连接中断",e);
        }
        finally
        {
            httpClient.getConnectionManager().shutdown();
        }
        return rtValue;
    }
    

    /**
     * EntityUtils reads the whole entity into a String, using UTF-8 when the response declares no
     * charset.
     */
    private static String processResponse(HttpEntity httpEntity) throws IllegalStateException, IOException
    {
        return EntityUtils.toString(httpEntity, "utf-8");
    }

    /**
     * A null or empty map adds nothing; addHeader appends, so a name already on the request gets a
     * second header instead of being replaced.
     */
    private static void addHeaders(final Map<String, String> headers, final HttpRequestBase httpRequestBase)
    {
        if (!CollectionUtils.isNullOrEmpty(headers))
        {
            for (Entry<String, String> entry : headers.entrySet())
            {
                httpRequestBase.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Sets both the socket read timeout and the connect timeout to 60 seconds on this request's
     * params.
     */
    public static void setTimeout(HttpRequestBase httpRequestBase){
        HttpConnectionParams.setSoTimeout(httpRequestBase.getParams(), 60000);
        HttpConnectionParams.setConnectionTimeout(httpRequestBase.getParams(), 60000);
    }
    

    /**
     * 提供检查
     * 
     * @param response HttpResponse
     * @throws HttpException
     */
    private static void checkCode(HttpResponse response)
    {
        int statusCode = response.getStatusLine().getStatusCode();
        // For example, 404 throws "客户端错误(404)" with code 404, and 503 throws "服务器错误(503)" with
        // code 503; 1xx, 2xx and 3xx return without throwing.
        if (statusCode >= HttpUtils.BAD_REQUEST && statusCode < INTERNAL_SERVER_ERROR)
        {
            throw new HttpException(statusCode, "客户端错误(" + statusCode + ")");
        }
        else if (statusCode >= INTERNAL_SERVER_ERROR)
        {
            // The header only adds a log line; the exception thrown below is the same whether or
            // not the header is present.
            Header header = response.getFirstHeader(HttpUtils.RESULT_MESSAGE);
            if (header != null)
            {
                String resultMessage = header.getValue();
                try {
                    if(!StringUtil.isEmptyAndBlank(resultMessage)){
                        Log.e("HttpUtils---checkCode", new String(Base64.decode(resultMessage, Base64.DEFAULT), "utf-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    Log.e("HttpUtils---checkCode", "编码错误");
                }
            }
            throw new HttpException(statusCode, "服务器错误(" + statusCode + ")");
        }
    }
}
