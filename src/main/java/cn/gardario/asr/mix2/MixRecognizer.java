/*
 * Adapts the inherited mixed recognizer so that tagged results, errors and finish events reach a
 * MixRecognizerListener. It also adds a far-field option that swaps the model name, and loads "ml"
 * model data from a directory under a given path or the app's files dir. Result text is parsed by
 * the inherited recognizeResult and passed on as line items plus a score.
 */
package cn.gardario.asr.mix2;

import android.content.Context;

import cn.gardario.asr.mix.UscMixRecognizer;
import cn.gardario.asr.punctuation.AsrLog;

import java.util.Map;

public class MixRecognizer extends UscMixRecognizer{
	
	/**
	 * The same object given to super.setListener, kept with its extended type so the extra
	 * callbacks can be called; it is null until setListener runs, and while null, results, errors
	 * and finish events are dropped.
	 */
	private MixRecognizerListener extendedListener;
	/**
	 * Handled here only when super.setOption returns false for this id; the value must be a
	 * Boolean, so another type throws ClassCastException and null throws NullPointerException on
	 * unboxing.
	 */
	public static final int OPTION_FAR_FIELD = 331;
	
	public MixRecognizer(Context context, String vadHelpPath) {
		super(context, vadHelpPath);
		// Tagged results are requested from the start; handleResult hands them to
		// recognizeResult.parseLines.
		options.setTaggedResult(true);
	}

	@Override
	public Object getOption(int id) {
		return super.getOption(id);
	}

	public void setListener(MixRecognizerListener listener) {
		super.setListener(listener);
		extendedListener = listener;
	}
	
	@Override
	protected void handleResult(String result, boolean isLast) {
		// Forwards only when a listener is set and parsing succeeds; isLast is not consulted, so
		// every result is passed on the same way.
		if (extendedListener != null && recognizeResult.parseLines(result)) {
			extendedListener.onResult(recognizeResult.items, recognizeResult.score);
		}
	}
	
	@Override
	public void setParams(Map params) {
		super.setParams(params);
	}

	
	@Override
	public boolean setOption(int option, Object value) {
		if (super.setOption(option, value)) {
			return true;
		}
		if (OPTION_FAR_FIELD == option) {
			setFarField((Boolean) value);
			return true;
		}
		return false;
	}
	
	/**
	 * 设置是否为远场识别
	 */
	@Override
	public boolean setFarField(boolean value) {
		// The model name changes only after the base class accepts the flag; a false from super
		// leaves the model as it was and is returned unchanged.
		if (! super.setFarField(value)) {
			return false;
		}
		if (value) {
			options.setModelName("far_feild");
		} else {
			options.setModelName("chinese");
		}
		return true;
	}
	
	@Override
	public boolean setTag(String tag) {
		return super.setTag(tag);
	}
	
	@Override
	protected void handleError(int error) {
		if (extendedListener != null) {
			extendedListener.onRecognitionError(asrError.createError(error));
		}
	}
	
	@Override
	protected void handleEnd() {
		// 不执行父类的处理
	}
	
	@Override
	protected void handleFinish() {
		if (extendedListener != null) {
			extendedListener.onFinish();
		}
	}
	
	/**
	 * "ml"模型数据文件加载模式：当返回false时表示模型数据加载失败
	 */
	@Override
	public boolean initByModelDir(String modelDirPath) {
	    String dataPath;
	    // A null or empty directory falls back to the app's private files dir, so data is read
	    // from <filesDir>/GardaRio/asrfix.
	    if(modelDirPath != null && modelDirPath.length() != 0)
	    {
	        dataPath = modelDirPath + "/GardaRio/asrfix";
	    } else
	    {
	        dataPath = context.getApplicationContext().getFilesDir() + "/GardaRio/asrfix";
	    }
	    modelLoader.setDataPath(dataPath);
	    // The data path is set first, then the "ml" load mode, then the load; a false from
	    // loadData is logged and returned.
	    modelLoader.setLoadMode(context, "ml");
	    if(!modelLoader.loadData(context))
	    {
	        AsrLog.error("USCMixRecognizer.initByModelDir init data fail!");
	        return false;
	    } else
	    {
	        return true;
	    }
	}
}
