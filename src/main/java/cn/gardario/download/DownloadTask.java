/*
 * Downloads center.url to center.savePath as an AsyncTask. onPreExecute calls onStart on the main
 * thread. doInBackground streams the body in 1024-byte chunks and publishes (bytes so far, content
 * length) after each one. onProgressUpdate forwards these pairs to onProgress and calls onFinish
 * once the count reaches a known total. Errors go to onError from the worker thread, and the
 * streams and HTTP client are closed on every path.
 */
package cn.gardario.download;

import android.os.AsyncTask;

import cn.gardario.util.FileUtils;
import cn.gardario.common.util.ErrorInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadTask extends AsyncTask<String, Long, Void>
{
  
	DownloadTask(DownloadCenter center) {
		this.center = center;
	}
	
	DownloadCenter center;
	
	protected Void downloadFile(String[] params)
	  {
	    // Both values are copied when the background work begins, so setters called after that do
	    // not affect this run.
	    String url = this.center.url;
	    String savePath = this.center.savePath;
	    HttpClient httpClient = new DefaultHttpClient();
	    HttpGet httpGet = new HttpGet(url);
	    FileOutputStream fos = null;
	    BufferedInputStream bis = null;
	    InputStream is = null;
	    try
	    {
	      // Returning inside the try still runs the finally block, so the connection manager is
	      // shut down even on an early cancel.
	      if (isCancelled())
	      {
	        return null;
	      }
	      
	      if (savePath == null) {
	        savePath = "";
	      }

	      File file = new File(savePath);
	      // An existing file is deleted so the stream below writes it afresh. Otherwise the path
	      // is passed to FileUtils.createFile before writing.
	      if (file.exists())
	        file.delete();
	      else {
	        FileUtils.createFile(savePath);
	      }
	      HttpResponse response = httpClient.execute(httpGet);
	      long resLen = 0L;

	      // Any other status sends error -120003 and publishes no progress, so onFinish never
	      // fires.
	      if (response.getStatusLine().getStatusCode() == 200) {
	        if (isCancelled())
	        {
	          return null;
	        }
	        HttpEntity httpEntity = response.getEntity();
	        // HttpEntity reports a negative length when it is unknown, and that value is passed on
	        // as the total unchanged.
	        long fileSize = httpEntity.getContentLength();
	        is = httpEntity.getContent();
	        bis = new BufferedInputStream(is);
	        fos = new FileOutputStream(savePath);
	        byte[] bufferBytes = new byte[1024];
	        int len;
	        // isCancelled is polled before each read because cancel(false) does not interrupt the
	        // thread. A cancelled run stops at the next chunk and leaves a partial file.
	        while ((!isCancelled()) && (-1 != (len = bis.read(bufferBytes)))) {
	          resLen += len;
	          fos.write(bufferBytes, 0, len);
	          long currSize = 0L;
	          if (resLen > 0) {
	            currSize = resLen;
	          }
	          // With fileSize 2500, reads of 1024, 1024 and 452 publish (1024,2500), (2048,2500)
	          // and (2500,2500). The last pair triggers onFinish.
	          publishProgress(new Long[] { Long.valueOf(currSize), Long.valueOf(fileSize) });
	        }

	        if (!isCancelled()) {
	          fos.flush();
	          // Without a length, the end of the stream is the total, reported once.
	          if (fileSize < 0)
	            publishProgress(new Long[] { Long.valueOf(resLen), Long.valueOf(resLen) });
	        }
	      } else if (center.listener != null) {
	        // This and the catch handlers below call onError on the worker thread, not the main
	        // thread.
	        center.listener.onError(new ErrorInfo(-120003, "下载失败：服务器文件不存在"));
	      }
	    } catch (ClientProtocolException e) {
	      e.printStackTrace();
	      if (center.listener != null)
	        center.listener.onError(new ErrorInfo(-120001, "下载失败：通讯协议错误"));
	    }
	    catch (IllegalStateException e) {
	      e.printStackTrace();
	      if (center.listener != null)
	        center.listener.onError(new ErrorInfo(-120002, "下载失败：通讯异常中断"));
	    }
	    catch (FileNotFoundException e) {
	      e.printStackTrace();
	      if (center.listener != null)
	        center.listener.onError(new ErrorInfo(-120003, "下载失败：服务器文件不存在"));
	    }
	    catch (IOException e) {
	      e.printStackTrace();
	      if (center.listener != null)
	        center.listener.onError(new ErrorInfo(-120004, "下载失败：本地文件读写失败"));
	    } finally {
	      if (fos != null)
	        try {
	          fos.close();
	        } catch (IOException e1) {
	          e1.printStackTrace();
	        }
	      if (bis != null)
	        try {
	          bis.close();
	        } catch (IOException e1) {
	          e1.printStackTrace();
	        }
	      if (is != null)
	        try {
	          is.close();
	        } catch (IOException e1) {
	          e1.printStackTrace();
	        }
	      // The client is shut down only after all three streams are closed.
	      httpClient.getConnectionManager().shutdown();
	    }
	    return null;
	  }

	  /**
	   * Sends no listener callback; completion is signalled from reportProgress instead.
	   */
	  protected void onDownloadFinished(Void result)
	  {
	    super.onPostExecute(result);
	  }

	  /**
	   * Runs on the main thread. onFinish fires once the reported count reaches a known total.
	   */
	  protected void reportProgress(Long[] values)
	  {
	    super.onProgressUpdate(values);
	    if ((center.listener != null) && (values != null) && (values.length >= 2)) {
	      center.listener.onProgress(values[0].longValue(), values[1].longValue());
	      // Requiring values[1] >= 0 skips an unknown total. That case reaches onFinish through
	      // the extra (resLen, resLen) update sent after the loop.
	      if (values[1] >= 0 && values[0] >= values[1])
	        center.listener.onFinish(center.savePath);
	    }
	  }

	  @Override
	  protected void onPreExecute()
	  {
	    if (center.listener != null)
	      center.listener.onStart();
	  }

	  @Override
	  protected Void doInBackground(String... params)
	  {
	    return downloadFile(params);
	  }

	  @Override
	  protected void onPostExecute(Void result)
	  {
	    onDownloadFinished(result);
	  }

	  @Override
	  protected void onProgressUpdate(Long... values)
	  {
	    reportProgress(values);
	  }
	}
