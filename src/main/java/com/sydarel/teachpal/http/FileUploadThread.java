/*
 * Uploads one local file as a multipart/form-data POST on its own thread and reports back through
 * an UploadCallback on the Handler's thread. run calls uploadFile with the constructor's values,
 * which writes a part header around a random UUID boundary, streams the file, closes the body and,
 * on HTTP 200, parses the reply with ResponseParser.parseUploadFile. A true flag posts
 * FileUploadSuccessRunnable, while a false flag, another status or an I/O error ends in
 * callback.onComplete. Afterwards, files under the external heypal/photo folder are deleted.
 */
package com.sydarel.teachpal.http;

import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.sydarel.teachpal.TeachPal;
import com.sydarel.teachpal.http.bean.UploadFileUser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

public class FileUploadThread extends Thread{
    private String url;
    private String fileName;
    private String fieldName;
    private String responseText = null;
    private Handler handler;
    /**
     * Package-private so the two FileUpload runnables can reach it through their owner field; this
     * class invokes it only from runnables posted to handler.
     */
    UploadCallback callback;
    
    public FileUploadThread(String url, String fileName, String fieldName, Handler handler, UploadCallback callback){
    	this.url = url;
    	this.fileName = fileName;
    	this.fieldName = fieldName;
    	this.handler = handler;
    	this.callback = callback;
    }

    public void uploadFile(String url, String fileName){
    	TeachPal.log("fileName:" + fileName);
    	// An empty or null name returns before any request, so neither callback method runs and no
    	// file is deleted.
    	if(TextUtils.isEmpty(fileName)) return;
        File file = new File(fileName);
        // A fresh boundary is made per upload. For example, with boundary b the body is --b CRLF,
        // the two part headers, a blank line, the file bytes, then CRLF --b-- CRLF.
        String boundary = UUID.randomUUID().toString();
        String prefix = "--";
        String end = "\r\n";

        try{
            //定义为POST请求
            URL urlConn = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection)urlConn.openConnection();
            urlConnection.setReadTimeout(10*1000);//读取超时
            urlConnection.setConnectTimeout(30*1000);//连接超时
            urlConnection.setDoInput(true);//设置输入
            urlConnection.setDoOutput(true);//设置输出
            urlConnection.setUseCaches(false);//缓存无效
            urlConnection.setRequestMethod("POST");//设置为POST请求
            urlConnection.setRequestProperty("Charset", "UTF-8");//设置编码
            urlConnection.setRequestProperty("connection", "keep-alive");//保持连接
            urlConnection.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary="+ boundary);//设置内容类型
            if(file != null){
                //首先组拼文件头部数据
                OutputStream outputStream = urlConnection.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputStream);
                StringBuffer sb = new StringBuffer();
                sb.append(prefix);
                sb.append(boundary);
                sb.append(end);
                sb.append("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
                        + file.getName() + "\"" + end);
                sb.append("Content-Type: application/octet-stream; charset=" + "UTF-8" + end);
                sb.append(end);
                // getBytes uses the platform default charset, which is UTF-8 on Android, so
                // non-ASCII file names go out as UTF-8.
                byte[] head = sb.toString().getBytes();
                //上传数据
                dos.write(head);
                InputStream in = new FileInputStream(file);
                int bytes = 0;
                byte[] buffer = new byte[1024*10];
                // Copies the file in chunks of up to 10,240 bytes; read returns -1 at end of file.
                while((bytes = in.read(buffer)) != -1){
                    dos.write(buffer, 0, bytes);
                }
                in.close();
                //上传数据的尾部数据
                byte[] endData = (end + prefix + boundary + prefix + end).getBytes();
                dos.write(endData);
                dos.flush();
                //接收服务器返回数据
                int responseCode = urlConnection.getResponseCode();
                TeachPal.log("ResponseCode:" + responseCode);
                if(responseCode == HttpURLConnection.HTTP_OK){
                	InputStreamReader inputStreamReader = new InputStreamReader(urlConnection.getInputStream());
                	BufferedReader reader = new BufferedReader(inputStreamReader);
                	StringBuilder sBuilder = new StringBuilder();
                	String line;
                	while((line = reader.readLine()) != null){
                		sBuilder.append(line);
                	}
                	responseText = sBuilder.toString();
                    TeachPal.log("parseUploadUserResult:" + responseText);
            		UploadFileUser parseUploadFile = ResponseParser.parseUploadFile(responseText);
            		// A parsed reply whose flag is false ends in onComplete rather than
            		// onUploaded.
            		if(parseUploadFile.isFlag()){
            			if(handler != null && callback != null)
            			    handler.post(new FileUploadSuccessRunnable(this, parseUploadFile));
            		}else{
            			handler.post(new FileUploadFailRunnable(this));
            		}
                }else{
                	// For any status other than 200, the body is not read and the caller only gets
                	// onComplete.
                	handler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete();
						}
					});
                }
                //关闭链接
                if(urlConnection != null){
                    urlConnection.disconnect();
                }
            }
        }catch(MalformedURLException e){
            e.printStackTrace();
        	if(handler != null && callback != null){
	        	handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onComplete();
					}
				});
        	}
        }catch(IOException e){
            e.printStackTrace();
        	if(handler != null && callback != null){
	        	handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onComplete();
					}
				});
        	}
        }
        //上传完成后删除照片目录中的文件
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/" + "heypal/photo/";
        // This runs on the upload thread right after the result is posted, so the file may already
        // be gone when the callback runs on the handler thread.
        if(file.getPath().contains(filePath)){
        	file.delete();
        }
    }
    
	@Override
	public void run() {
		// Start the thread with start(). Calling run directly would do the network work on the
		// caller's thread, which Android rejects on the main thread.
		uploadFile(url, fileName);
	}
    
}
