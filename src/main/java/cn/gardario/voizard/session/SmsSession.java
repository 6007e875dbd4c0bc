/*
 * Runs a voice-driven SMS flow as a state machine over the int field state. handle takes
 * recognizer or UI input and advances state, then updateUi shows the view, speech and handler
 * messages for the new state. Starting from recognized names, it narrows the matches to one
 * contact and one number through pick lists. It then collects text from recognition into
 * messageBuilder and the editable content view, and finally opens the SMS app. The listener
 * classes in this package feed pick, send, clear, cancel and timeout events back into handle.
 * release detaches the listeners and nulls the lists, builder and views.
 */
package cn.gardario.voizard.session;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;
import android.text.TextUtils;

import cn.gardario.config.ConfigManager;
import cn.gardario.util.JsonUtil;
import cn.gardario.util.PhoneLocator;
import cn.gardario.voizard.MainApplication;
import cn.gardario.voizard.R;
import cn.gardario.voizard.provider.ContactAvatarLoader;
import cn.gardario.voizard.contact.ContactInfo;
import cn.gardario.voizard.contact.PhoneNumberInfo;
import cn.gardario.voizard.knowledge.MiscUtils;
import cn.gardario.voizard.service.recognizer.RecognizerControl;
import cn.gardario.voizard.service.recognizer.RecognizerListener;
import cn.gardario.voizard.view.PickBaseView;
import cn.gardario.voizard.view.PickPersonView;
import cn.gardario.voizard.view.PickPhoneNumberView;
import cn.gardario.voizard.view.SmsContentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SmsSession extends BaseSession implements RecognizerListener {
	private static final String TAG = "SmsSession";

	/**
	 * Starts in state 2001, the name lookup step, and registers this session for callbacks from
	 * the application's recognizer service.
	 */
	public SmsSession(Context context, Handler handler) {
		super(context, handler);
		state = 2001;
		recognizer = (RecognizerControl) ((MainApplication) (this.context
				.getApplicationContext())).lookupService("BASE_SERVER_RECOGNIZER");
		recognizer.setRecognizerListener(this);
	}

	/**
	 * Matches for all searched names, with no contact id listed twice; a picker position indexes
	 * into this list.
	 */
	private List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	private List<PhoneNumberInfo> phoneNumbers = new ArrayList<PhoneNumberInfo>();
	/**
	 * Text of the message so far; package-visible so SmsContentListener can clear it.
	 */
	StringBuilder messageBuilder = new StringBuilder();
	private String freeText = "";
	private ContactInfo selectedContact = null;
	private PhoneNumberInfo selectedNumber = null;
	SmsContentView contentView = null;
	private PickPersonView personView = null;
	private PickPhoneNumberView numberView = null;
	/**
	 * Caret position in the content view after the latest edit; updateUi pushes it to the view.
	 */
	private int cursorPos = 0;
	RecognizerControl recognizer = null;
	/**
	 * Every non-empty name from the result array given to handleArray; handle in 2001 searches
	 * each one.
	 */
	private List<String> names = new ArrayList<String>();

	/**
	 * Picks the next state from the match count. None ends with a spoken notice (1002), one goes
	 * straight on to that contact's numbers, and more than one waits at 2002 for a pick.
	 */
	private void resolveContacts() {
		switch (contacts.size()) {
		case 0:
			String message = context
					.getString(R.string.contact_not_found);
			sendText(message);
			broadcastMessage(message);
			state = 1002;
			break;
		case 1:
			selectedContact = contacts.get(0);
			phoneNumbers = ContactAvatarLoader.getPhoneNumbers(
					context, selectedContact.getContactId());
			resolvePhoneNumbers();
			break;
		default:
			state = 2002;
			break;
		}
	}

	/**
	 * Same pattern for numbers. None ends at 1002, one is selected and leads to 3001 when no text
	 * was collected yet or 3002 otherwise, and several wait at 2003 for a pick.
	 */
	private void resolvePhoneNumbers() {
		switch (phoneNumbers.size()) {
		case 0:
			String message = String.format(context
					.getString(R.string.phone_number_not_found),
					selectedContact.getDisplayName());
			sendText(message);
			broadcastMessage(message);
			state = 1002;
			break;
		case 1:
			selectedNumber = phoneNumbers.get(0);
			if (messageBuilder.length() == 0) {
				state = 3001;
			} else {
				state = 3002;
			}
			break;
		default:
			state = 2003;
			break;
		}
	}

	/**
	 * These are field initializers, so both exist before the constructor body runs. The handler is
	 * bound to the Looper of the thread that builds the session, and that thread delivers the 1011
	 * timeout.
	 */
	Handler timeoutHandler = new SmsHandler(this);
	PickBaseView.PickListener pickListener = new SmsPickListener(this);

	@Override
	public void handleArray(JSONArray jsonArray) {
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = JsonUtil.getJsonObjectAt(jsonArray, i);
				if (jsonObject != null) {
					JSONObject semantic = getJsonObject(jsonObject, "semantic");
					JSONObject intent = getJsonObject(semantic, "intent");
					String personName = getString(intent, "name");
					if (personName != null && !"".equals(personName)) {
						names.add(personName);
					}
				}
			}
			handle(JsonUtil.getJsonObjectAt(jsonArray, 0));
		}
	}

	@Override
	public void handle(JSONObject jsonObject) {
		// A cancel confirmation overrides any state: 1003 reaches the default branch below, and
		// updateUi ends the session.
		String confirmEntity = getString(jsonObject, "confirm");
		if ("cancel".equals(confirmEntity)) {
			state = 1003;
		}
		switch (state) {
		case 2001:
			JSONObject semantic = getJsonObject(jsonObject, "semantic");
			JSONObject intent = getJsonObject(semantic, "intent");
			String personName = getString(intent, "name");
			// With no name to search for, the session ends.
			if (TextUtils.isEmpty(personName)) {
				state = 1003;
				break;
			} else {
				// When handle is called without handleArray, names is empty, so this result's own
				// name is used.
				if (names == null || names.size() <= 0) {
					names.add(personName);
				}
				for (int i = 0; i < names.size(); i++) {
					String person = names.get(i);
					List<ContactInfo> contactsName = ContactAvatarLoader
							.getContacts(context, "display_name="
									+ DatabaseUtils.sqlEscapeString(person));
					// With no exact match, the name is matched against the full list of contact
					// names instead.
					if (contactsName.size() == 0) {
						List<String> listString = ContactAvatarLoader
								.getContactNames(context, null);
						contactsName = ContactAvatarLoader.getContactsByNames(
								context, person, listString, 0);
					}
					// A contact that an earlier result found already is not listed twice.
					for (ContactInfo contact : contactsName) {
						boolean known = false;
						for (ContactInfo added : contacts) {
							known |= added.getContactId() == contact.getContactId();
						}
						if (!known) {
							contacts.add(contact);
						}
					}
				}
				resolveContacts();
				break;
			}
		case 2002:
			// Pickers send 1-based positions: SmsPickListener adds 1 and this line subtracts it,
			// so picker index 0 arrives as 1 and selects contacts.get(0).
			int selection = getInt(jsonObject, "selection", 0) - 1;
			boolean manual = getBoolean(jsonObject, "manual", false);
			// A timeout pick (manual false) announces that the first contact was chosen.
			if (!manual) {
				sendText(context.getString(R.string.auto_pick_first_contact));
				showStringRes(R.string.auto_pick_first_contact);
			}
			selectedContact = contacts.get(selection);
			phoneNumbers = ContactAvatarLoader.getPhoneNumbers(context,
					selectedContact.getContactId());
			resolvePhoneNumbers();
			break;
		case 2003:
			// Same 1-based selection, now into the number list.
			selection = getInt(jsonObject, "selection", 0) - 1;
			selectedNumber = phoneNumbers.get(selection);
			if (messageBuilder.length() > 0) {
				state = 3002;
			} else {
				state = 3001;
			}
			break;
		case 3001:
			// contentView was built by updateUi on entering 3001. Its text replaces the builder's
			// before the recognized text is appended.
			messageBuilder = messageBuilder.delete(0, messageBuilder.length());
			messageBuilder.append(contentView.getMessage());
			// The caret starts at the end of the view's text and then moves past the appended
			// text.
			cursorPos = contentView.getMessage().length();
			// In 3001, recognized text is appended at the end and the flow moves to 3002, where
			// later text is inserted at the caret.
			if (jsonObject.has("freetext")) {
				freeText = getString(jsonObject, "freetext");
				messageBuilder.append(freeText);
				cursorPos += freeText.length();
				state = 3002;
			} else {
				if (jsonObject.has("confirm")) {
					if ("cancel".equals(confirmEntity)) {
						state = 1003;
					} else if ("send".equals(confirmEntity)) {
						// Send reloads the builder from the view, so typed edits are what gets
						// sent. An empty message leaves the state as it is and sends nothing.
						messageBuilder = messageBuilder.delete(0,
								messageBuilder.length());
						messageBuilder.append(contentView.getMessage());
						if (messageBuilder.length() > 0) {
							sendSms();
							showStringRes(R.string.sms_message_sent);
							notifyDone();
							type = "TYPE_COMMAND";
							state = 1002;
						}
					}
				}
			}
			break;
		case 3002:
			// The view's text and caret are read afresh on each call, so manual edits made between
			// results are kept.
			String tempMessage = contentView.getMessage();
			cursorPos = contentView.getSelection();
			if (jsonObject.has("freetext")) {
				freeText = getString(jsonObject, "freetext");
				messageBuilder = messageBuilder.delete(0, messageBuilder.length());
				// Insert the recognized text at the current cursor position
				if (cursorPos == tempMessage.length()) {
					messageBuilder.append(tempMessage);
					messageBuilder.append(freeText);
				} else {
					// Example: text "abcd", caret 2 and freetext "XY" give "abXYcd", and cursorPos
					// becomes 4.
					String beforeCursor = tempMessage.substring(0, cursorPos);
					String afterCursor = tempMessage.substring(cursorPos);
					messageBuilder.append(beforeCursor);
					messageBuilder.append(freeText);
					messageBuilder.append(afterCursor);
				}
				cursorPos += freeText.length();
			} else {
				if (jsonObject.has("confirm")) {
					if ("cancel".equals(confirmEntity)) {
						state = 1003;
					} else if ("send".equals(confirmEntity)) {
						messageBuilder = messageBuilder.delete(0,
								messageBuilder.length());
						messageBuilder.append(contentView.getMessage());
						if (messageBuilder.length() > 0) {
							// Same send handling as in 3001.
							notifyDone();
							sendSms();
							showStringRes(R.string.sms_message_sent);
							type = "TYPE_COMMAND";
							state = 1002;
						}
					}
				}
			}
			break;
		default:
			break;
		}
		// Runs after every call, so the views and prompts match the state just set.
		updateUi();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void sendSms() {
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("smsto:" + Uri.encode(selectedNumber.getNumber())));
		intent.putExtra("sms_body", messageBuilder.toString().trim());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			String defaultApplication = Telephony.Sms
					.getDefaultSmsPackage(context);
			if (defaultApplication != null) {
				intent.setPackage(defaultApplication);
			}
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Performs the side effects of the state that handle left: pick lists and their timeouts, the
	 * content view and prompts, or end messages to the owning handler.
	 */
	private void updateUi() {
		switch (state) {
		case 2002:
			// The spoken text takes the count from MiscUtils.toChineseNumber with one character
			// replaced; the displayed text uses the plain number.
			String tts1 = String.format(context
					.getString(R.string.contact_find_result), MiscUtils
					.toChineseNumber(contacts.size()));
			String msg1 = String.format(context
					.getString(R.string.contact_find_result), contacts.size());
			personView = new PickPersonView(context);
			personView.setContacts(contacts);
			personView.setPickListener(pickListener);
			showView(personView);
			sendText(tts1.replaceAll("\u8d30", "\u4e24"));
			broadcastMessage(msg1);
			// If nothing is picked within 8000 ms, SmsHandler receives 1011 and picks entry 0 as a
			// non-manual pick; a manual pick removes this message first.
			timeoutHandler.sendEmptyMessageDelayed(1011, 8000);
			break;
		case 2003:
			String tts2 = String.format(context
					.getString(R.string.number_find_result), selectedContact
					.getDisplayName(), MiscUtils.toChineseNumber(phoneNumbers
					.size()));
			tts2 = tts2.replaceAll("\u8d30", "\u4e24");
			String msg2 = String.format(context
					.getString(R.string.number_find_result), selectedContact
					.getDisplayName(), phoneNumbers.size());
			sendText(tts2);
			broadcastMessage(msg2);
			numberView = new PickPhoneNumberView(context);
			numberView.setContact(selectedContact.getDisplayName(),
					selectedContact.getContactId(), phoneNumbers);
			numberView.setPickListener(pickListener);
			showView(numberView);
			timeoutHandler.sendEmptyMessageDelayed(1011, 8000);
			break;
		case 3001:
			type = "TYPE_FREETEXT";
			// Stores ONLINE_ONLY as the recognizer mode setting while message text is dictated.
			ConfigManager.putString("vui_recognizer_mode", "ONLINE_ONLY");
			String tts = context.getString(R.string.please_input_sms_content);
			// The content view is built once per session, so coming back to 3001 keeps the same
			// view and header.
			if (contentView == null) {
				Drawable icon = ContactAvatarLoader.loadContactIcon(context,
						selectedContact.getPhotoId());
				String carrierRegion = PhoneLocator
						.getCarrierAndRegion(selectedNumber.getNumber());
				contentView = new SmsContentView(context);
				contentView.setHeader(icon, selectedContact.getDisplayName(),
						"(" + selectedNumber.getNumber() + " "
								+ carrierRegion + ")");
				contentView.setListener(contentListener);
			}
			// Added only when it is not already attached, so it is never shown twice.
			if (contentView.getParent() == null) {
				showView(contentView);
			}
			contentView.setMessage(messageBuilder.toString());
			contentView.setSelection(cursorPos);
			sendText(tts);
			broadcastMessage(tts);
			break;
		case 3002:
			type = "TYPE_FREETEXT";
			ConfigManager.putString("vui_recognizer_mode", "ONLINE_ONLY");
			// Sends an empty prompt and message, unlike 3001, which asks for the content.
			sendText("");
			broadcastMessage("");
			contentView.setMessage(messageBuilder.toString());
			contentView.setSelection(cursorPos);
			break;
		case 1003:
			// Ended: no follow-up talk for it, as after a send.
			type = "TYPE_COMMAND";
			handler.sendEmptyMessage(1003);
			// Removing before sending leaves a single pending 1005.
			handler.removeMessages(1005);
			handler.sendEmptyMessage(1005);
			break;
		case 1002:
			// Finished, either sent or nothing found: posts 1004 to the owning handler.
			handler.sendEmptyMessage(1004);
			break;
		default:
			break;
		}
	}

	private SmsContentView.SmsContentViewListener contentListener = new SmsContentListener(
			this);

	@Override
	public void release() {
		selectedContact = null;
		selectedNumber = null;
		if (contacts != null) {
			contacts.clear();
			contacts = null;
		}
		if (phoneNumbers != null) {
			phoneNumbers.clear();
			phoneNumbers = null;
		}
		messageBuilder.setLength(0);
		messageBuilder = null;
		if (contentView != null) {
			contentView.setListener(null);
			contentView.release();
			contentView = null;
		}
		if (personView != null) {
			personView.setPickListener(null);
			personView = null;
		}
		if (numberView != null) {
			numberView.setPickListener(null);
			numberView = null;
		}
		if (contentListener != null) {
			contentListener.onCancel();
		}
		contentListener = null;
		pickListener = null;
		recognizer.setRecognizerListener(null);
		if (timeoutHandler != null && timeoutHandler.hasMessages(1011)) {
			timeoutHandler.removeMessages(1011);
		}
		timeoutHandler = null;
		super.release();
	}

	@Override
	public void onInitDone() {

	}

	@Override
	public void onRecordingStart() {
		if (contentView != null) {
			contentView.startRecording();
		}
	}

	@Override
	public void onRecordingStop() {
		if (contentView != null) {
			contentView.stopRecording();
		}
	}

	@Override
	public void onVolume(int vol) {
		if (contentView != null) {
			// Scales the recognizer volume down by ten and truncates, e.g. 57 becomes 5.
			contentView.setVolume((int) (vol / 10.0f));
		}
	}

	@Override
	public void onPartialResult(String text) {
		if (contentView != null) {
			contentView.startPartialResult();
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("freetext", text);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handle(jsonObj);
		}
	}

	@Override
	public void onRecognitionResult(String result) {
		if (contentView != null) {
			contentView.stopPartialResult();
		}
	}

	@Override
	public void onTalkResult(String result) {

	}

	@Override
	public void onCancel() {
		if (contentView != null) {
			contentView.stopPartialResult();
		}
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		if (contentView != null) {
			contentView.stopPartialResult();
		}
	}

	@Override
	public String getType() {
		return type;
	}

}
