/*
 * Uploads a local file to an HTTP endpoint in chunks on a background thread, exposed to JavaScript
 * as the "Upload" module. Each method reads the whole file, then POSTs each slice as a multipart
 * part named "file", with the total length and the slice offset in the query string. The first
 * non-200 reply rejects and stops the upload, and success resolves after the last chunk.
 * chatUpload adds auth headers and sends fewer query parameters.
 */
package com.dorrelix.qiaoqiao;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.io.FileUtils;

public class Upload extends ReactContextBaseJavaModule {

    public Upload(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Upload";
    }

    @ReactMethod
    public void upload(
        final String url,
        final String filePath, 
        final String contentType, 
        final String contentId, 
        final String userId, 
        final Integer chunkSize, 
        final String fileType,
        final Promise promise
    ){
    	// The network calls run on a new thread because execute() blocks, and the promise is
    	// settled from that thread.
    	new Thread(new Runnable(){
            @Override
            public void run(){
            	try {
	            	File f = new File(filePath);
	            	String fileName = f.getName();
	            	// The whole file is loaded into one array, so memory use grows with file size,
	            	// and a missing or unreadable file throws here and ends in the catch.
	            	byte[] data = FileUtils.readFileToByteArray(f);
	            	int size = data.length;
	            	// Send the file in pieces of chunkSize bytes, each tagged with its offset
	            	for (int i = 0; i < size; i+=chunkSize) {
	            		int next = i + chunkSize;
	            		// Clamp the last slice: with size 2500 and chunkSize 1000, the offsets are
	            		// 0, 1000 and 2000, and the third slice ends at 2500, so it holds 500
	            		// bytes.
	            		if (next > size) {
	            			next = size;
	            		}
	            		byte[] chunk = Arrays.copyOfRange(data, i, next);
	            		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
	                    MediaType MEDIA_TYPE = MediaType.parse("*/*");
	                    RequestBody requestBody = RequestBody.create(MEDIA_TYPE, chunk);
	                    // content_length is the full file size on every request and offset is this
	                    // slice's start; need_color is always sent as 1.
	                    String path = String.format(url + "?user_id=%s&content_id=%s&content_type=%s&content_length=%s&offset=%s&need_color=%s&file_type=%s", userId, contentId, contentType, String.valueOf(size), String.valueOf(i), String.valueOf(1), fileType);
	                    body.addFormDataPart("file", fileName, requestBody);
	                    Request request = new Request.Builder().url(path).post(body.build()).build();
	                    OkHttpClient client = new OkHttpClient.Builder().build();
	                    Response res = client.newCall(request).execute();
	                    // Any status other than exactly 200 rejects with that code and skips the
	                    // remaining chunks.
	                    if (res.code()!=200) {
	                    	promise.reject(String.valueOf(res.code()), res.message());
	                    	res.close();
	                    	return;
	                    }
	                    // string() reads the body and closes it; the text goes only to standard
	                    // output.
	                    System.out.println(res.body().string());
	            	}
	            	// Reached only after every chunk got a 200 reply; an empty file sends no
	            	// request and still resolves.
	            	promise.resolve("success");
            	} catch (Exception e) {
            		// Failures, including a null chunkSize being unboxed, reject with the fixed
            		// code "10000".
            		promise.reject("10000", e.getMessage());
            	}            	
            }
        }).start();
    }

    @ReactMethod
    public void chatUpload(
        final String url,
        final String filePath, 
        final String contentId,
        final String userId,
        final Integer chunkSize,
        final String reqId,
        final String timestamp,
        final String sha1,
        final Promise promise
    ){
    	new Thread(new Runnable(){
            @Override
            public void run(){
            	try {
	            	File f = new File(filePath);
	            	String fileName = f.getName();
	            	byte[] data = FileUtils.readFileToByteArray(f);
	            	int size = data.length;
	            	for (int i = 0; i < size; i+=chunkSize) {
	            		int next = i + chunkSize;
	            		if (next > size) {
	            			next = size;
	            		}
	            		byte[] chunk = Arrays.copyOfRange(data, i, next);
	            		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
	                    MediaType MEDIA_TYPE = MediaType.parse("*/*");
	                    RequestBody requestBody = RequestBody.create(MEDIA_TYPE, chunk);
	                    // Only user, content, total length and offset are sent here, with no type,
	                    // color or file_type parameters.
	                    String path = String.format(url + "?user_id=%s&content_id=%s&content_length=%s&offset=%s", userId, contentId, String.valueOf(size), String.valueOf(i));
	                    body.addFormDataPart("file", fileName, requestBody);
	                    Request.Builder builder = new Request.Builder();
	                    // The four auth headers pass the caller's values unchanged, so every chunk
	                    // request carries the same signature.
	                    builder.addHeader("X-Auth-UserId", userId);
	                    builder.addHeader("X-Auth-TimeStamp", timestamp);
	                    builder.addHeader("X-Auth-ReqId", reqId);
	                    builder.addHeader("X-Auth-Signature", sha1);
	                    Request request = builder.url(path).post(body.build()).build();
	                    OkHttpClient client = new OkHttpClient.Builder().build();
	                    Response res = client.newCall(request).execute();
	                    if (res.code()!=200) {
	                    	promise.reject(String.valueOf(res.code()), res.message());
	                    	res.close();
	                    	return;
	                    }
	                    System.out.println(res.body().string());
	            	}
	            	promise.resolve("success");
            	} catch (Exception e) {
            		promise.reject("10000", e.getMessage());
            	}            	
            }
        }).start();
    }
}
