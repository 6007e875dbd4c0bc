/*
 * Holds the url, save path and listener for one download and starts a DownloadTask that reads
 * them. The setters ignore null or empty values and keep the previous ones.
 */
package cn.gardario.download;

public class DownloadCenter
{
  public static final String TAG = "DownloadCenter";
  String url = "";
  String savePath = "";
  DownloadListener listener = null;
  private DownloadTask downloadTask = null;

  public void start() {
    // Each call builds a new task and replaces the reference, so cancel() reaches only the latest
    // task.
    this.downloadTask = new DownloadTask(this);
    this.downloadTask.execute(new String[0]);
  }
 

  public void setListener(DownloadListener listener)
  {
    this.listener = listener;
  }

  public void setUrl(String url) {
	    if ((url != null) && (!url.equals(""))) {
	      this.url = url;
	    }
	  }

	  public void cancel() {
	    if (this.downloadTask != null)
	      this.downloadTask.cancel(false);
	  }

	  
  public void setSavePath(String path) {
	    if ((path != null) && (!path.equals(""))) {
	      this.savePath = path;
	    }
	  }
	  
}
