/*
 * Builds a fixed share message with a title, a product link, promotional text and the app icon as
 * thumbnail, and no image URL. It hands this to ShareHelper once, when the screen is created. The
 * screen has no layout of its own.
 */
package cn.gardario.voizard.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import cn.gardario.voizard.R;
import cn.gardario.voizard.contact.ShareContent;

public class UMShareIntentActivity extends Activity {

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ShareHelper helper = ShareHelper.getInstance(this);
		
		ShareContent content = new ShareContent();
		
		content.title = "手机上没有这应用，智能只是个传说";
		
		content.url = "http://www.speech-vendor.example/products/assistant/";
		
		content.text = "我手机上发现个好应用叫语控精灵，用他说句话就可以打电话、发短信、开应用；通过摇一摇、贴近耳朵、轻轻一点即可唤醒你的手机，而且不需要网络，幸福感瞬间提升！真的很方便，快点装这个应用吧！免费的，我一直在用，强烈推荐！";

		// The cast expects the icon resource to load as a BitmapDrawable.
		content.thumbnail = ((BitmapDrawable) this.getResources().getDrawable(R.drawable.icon)).getBitmap();

		content.imageUrl = null;

		helper.share(content);

	}
}
