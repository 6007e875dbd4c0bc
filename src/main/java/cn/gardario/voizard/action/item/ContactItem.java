package cn.gardario.voizard.action.item;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.gardario.voizard.activity.SendSmsActivity;

/**
 * A contact to call (Intent.ACTION_CALL) or to text (Intent.ACTION_SENDTO). A text is sent only
 * once it is confirmed; until then executing it opens the SMS editor.
 */
public class ContactItem extends ActivityItem {

	public String name;
	public String number;
	private String message = "";
	public boolean confirmed = false;

	public ContactItem(String name, String number, String action) {
		// ACTION_SENDTO gives "smsto:<number>"; any other action gives "tel:<number>".
		super(name, new Intent(action, Uri.parse((Intent.ACTION_SENDTO
				.equals(action) ? "smsto:" : "tel:") + number)), null);
		this.name = name;
		this.number = number;
		info.description = number;
		// Points at itself, so code reading item.contact finds the contact of any ContactItem.
		contact = this;
	}

	public String getName() {
		return name;
	}

	public String getDetail() {
		return number;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public boolean execute(Context context) {
		// Only texts need confirming; calls go straight to the intent.
		if (Intent.ACTION_SENDTO.equals(intent.getAction())) {
			if (!confirmed) {
				// The SMS editor gets a list with this item as its only entry.
				ResultList list = new ResultList();
				list.items.add(this);
				SendSmsActivity.start(context, list);
				return true;
			}
			// The body is set at send time, so the last setMessage wins.
			intent.putExtra("sms_body", message);
		}
		return super.execute(context);
	}
}
