package cn.gardario.voizard.service.recognizer;

import android.content.Context;

import cn.gardario.voizard.service.TalkServicePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的组件登记处：MainApplication.lookupService 按名字取出这里登记的组件
 * （BASE_SERVER_RECOGNIZER、BASE_SERVER_WAKEUP、BASE_SERVER_OFFLINE_TTS），
 * 各组件由创建它的代码用 putComponent 登记。
 */
public class BaseServerManager {
	/**
	 * Static: every instance reads and writes this one map, guarded by its own lock.
	 */
	private static final Map<String, Object> components = new HashMap<String, Object>();

	private final Context context;

	public BaseServerManager(Context context) {
		this.context = context;
		// 每个进程一个登记处：新建时清掉上一个的组件。
		synchronized (components) {
			components.clear();
		}
		// Registered in the constructor, so all three names resolve right after a manager is
		// built.
		putComponent("BASE_SERVER_OFFLINE_TTS", new OfflineTtsServer(context));
		// One presenter is registered under both names, so recognizer and wake-up lookups return
		// the same object.
		TalkServicePresenter talk = new TalkServicePresenter(context, null, null);
		putComponent("BASE_SERVER_RECOGNIZER", talk);
		putComponent("BASE_SERVER_WAKEUP", talk);
	}

	public static void putComponent(String name, Object component) {
		// A second put under the same name replaces the first.
		synchronized (components) {
			components.put(name, component);
		}
	}

	public Object getComponent(String name) {
		synchronized (components) {
			// An unregistered name gives null.
			return components.get(name);
		}
	}
}
