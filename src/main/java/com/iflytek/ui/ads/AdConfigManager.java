/*
 * Keeps the single AdConfig in use and updates it from the server. init builds the instance once,
 * loading the cached config.json from storage or using defaults. It then asks MspDownloader for a
 * config package tagged with the current version. onData replaces both the config and the cached
 * file only with a parsed package whose version differs.
 */
package com.iflytek.ui.ads;

import android.content.Context;

import com.iflytek.msc.net.DownloadListener;
import com.iflytek.msc.net.HttpClient2;
import com.iflytek.msc.net.MspDownloader;
import com.iflytek.msc.util.MscLog;
import com.iflytek.msc.util.PathUtil;
import com.iflytek.msc.util.ResultListener;
import com.iflytek.speech.MscException;

import java.io.File;

/**
 * 
 * 广告配置项目管理器。负责广告项目的加载和自更新。
 */
public class AdConfigManager implements DownloadListener {
	/**
	 * Stays null until init is called, so getInstance returns null before then.
	 */
	private static AdConfigManager instance = null;

	private Context context = null;
	private AdConfig config = null;
	private String appId = "";

	/**
	 * @category AdConfigureManager构造函数。
	 */
	public AdConfigManager(Context c, String s) {
		context = c;
		appId = s;

		String path = PathUtil.getStoragePath(context) + "config.json";
		if (new File(path).exists()) {
			byte[] data = ResultListener.readFile(path);
			config = new AdConfig(data);
		} else {
			config = new AdConfig(context);
		}

		MspDownloader downloader = MspDownloader.getInstance(context, null,
				null, appId);
		// The request carries the current version, which is "0.0" when nothing was cached or the
		// cached package failed to parse.
		downloader.download(this, "sub=" + "iad" + ",dtt="
				+ "config" + ",ver=" + config.getVersion());
	}

	/**
	 * @category getInstance方法，获取已经初始化过了的ADManager单例。
	 */
	public static AdConfigManager getInstance() {
		return instance;
	}

	/**
	 * @category 初始化ADManager实例。
	 */
	public static AdConfigManager init(Context c, String s) {
		if (instance == null) {
			instance = new AdConfigManager(c, s);
		}

		return instance;
	}

	/**
	 * @override
	 * @category callback，下载器出错的时候的响应函数。
	 */
	@Override
	public void onError(MscException e) {
		if (null != e) {
			MscLog.log("MscConfig Error = " + e.toString());
		}

	}

	/**
	 * @override
	 * @category callback，已经下载成功后，返回广告配置项目和配置文件。
	 * @param data
	 *            : 下载的广告配置包，包含文字配置和必要的动画资源数据。
	 */
	@Override
	public void onData(byte[] data) {
		AdConfig newConfig = new AdConfig(data);
		// check if new config equeals the old one
		// a package that failed to parse keeps the default version "0.0" and is not taken
		if (!"0.0".equals(newConfig.getVersion())
				&& !newConfig.getVersion().equals(config.getVersion())) {
			config = newConfig;
			// The whole package, not just its JSON, is saved so the next start can also parse the
			// animation data.
			ResultListener.writeFile(data, PathUtil.getStoragePath(context)
					+ "config.json");
		}
	}

	/**
	 * @category 获取广告配置项目实例。
	 */
	public AdConfig getConfig() {
		return config;
	}

	@Override
	protected void finalize() throws Throwable {
		// Shuts down the shared HTTP client when this manager is garbage-collected.
		HttpClient2.shutdown();

		super.finalize();
	}
}
