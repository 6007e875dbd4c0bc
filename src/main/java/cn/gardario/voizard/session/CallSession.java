/*
 * Finds a contact by spoken name, narrows the choice to one phone number and places a call,
 * advancing the int state from BaseSession. handleArray gathers every candidate name before handle
 * runs the lookup. handle moves the state and always calls dispatchState, which speaks, broadcasts
 * and shows views. Pick views report back through CallPickListener, and CallHandler takes the
 * first entry when a pick stays unanswered for eight seconds. An automatic or single result opens
 * CallContentView with a countdown, and its OK or cancel returns through CallContentListener.
 */
package cn.gardario.voizard.session;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.gardario.util.JsonUtil;
import cn.gardario.util.log.Logger;
import cn.gardario.voizard.R;
import cn.gardario.voizard.provider.ContactAvatarLoader;
import cn.gardario.voizard.contact.ContactInfo;
import cn.gardario.voizard.contact.PhoneNumberInfo;
import cn.gardario.voizard.knowledge.KnowledgeReplies;
import cn.gardario.voizard.knowledge.MiscUtils;
import cn.gardario.voizard.view.CallContentView;
import cn.gardario.voizard.view.PickBaseView;
import cn.gardario.voizard.view.PickPersonView;
import cn.gardario.voizard.view.PickPhoneNumberView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallSession extends BaseSession {
	
    private static final String TAG = "CallSession";

    /**
     * Merged matches for all name alternatives, unique by contact id; state 2002 selections index
     * into this list.
     */
    private List<ContactInfo> contacts = new ArrayList<ContactInfo>();
    /**
     * Numbers of the selected contact; state 2003 selections index into this list.
     */
    private List<PhoneNumberInfo> numbers = new ArrayList<PhoneNumberInfo>();
    private ContactInfo selectedContact = null;
    private PhoneNumberInfo selectedNumber = null;

    private PickPersonView contactPickView = null;
    private PickPhoneNumberView numberPickView = null;
    private CallContentView contentView = null;

    /**
     * Filled by handleArray, or by handle with the single name when the list is empty.
     */
    private List<String> contactName = new ArrayList<String>();

    /**
     * Package-visible so CallPickListener can remove the timeout and CallHandler can reach
     * pickListener.
     */
    Handler timeoutHandler = new CallHandler(this);
    PickBaseView.PickListener pickListener = new CallPickListener(this);
    private CallContentView.CallListener contentListener = new CallContentListener(this);

    public CallSession(Context context, Handler handler) {
        super(context, handler);
        state = 2001;
    }

    @Override
    public void handleArray(JSONArray array) {
        // Collects the name from every result, so results naming A and B give two alternatives,
        // but only the first result goes to handle.
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = JsonUtil.getJsonObjectAt(array, i);
                if (json != null) {
                    JSONObject jsonIntent = getJsonObject(getJsonObject(json, "semantic"), "intent");
                    String personName = getString(jsonIntent, "name");
                    if (personName != null && !"".equals(personName)) {
                        contactName.add(personName);
                    }
                }
            }
            handle(JsonUtil.getJsonObjectAt(array, 0));
        }
    }

    @Override
    public void handle(JSONObject json) {
        // A confirm value of cancel overrides any state, so the user can abort at any step.
        String sConfirm = getString(json, "confirm");
        if ("cancel".equals(sConfirm)) {
            state = 1003;
        }

        boolean manual;
        JSONObject jsonIntent;
        switch (state) {
        case 2001:
            jsonIntent = getJsonObject(getJsonObject(json, "semantic"), "intent");
            String personName = getString(jsonIntent, "name");
            if (TextUtils.isEmpty(personName)) {
                state = 2004;
                break;
            }
            
            if (contactName == null || contactName.size() <= 0) {
                contactName.add(personName);
            }
            
            // Exact display name first, then fuzzy match over all contact names
            for (int i = 0; i < contactName.size(); i++) {
                String person = contactName.get(i);
                List<ContactInfo> list = ContactAvatarLoader.getContacts(context,
                        "display_name=" + DatabaseUtils.sqlEscapeString(person));
                if (list.size() == 0) {
                    list = ContactAvatarLoader.getContactsByNames(context, person, 
                            ContactAvatarLoader.getContactNames(context, null), 0);
                }
                // A contact that an earlier alternative found already is not listed twice.
                for (ContactInfo contact : list) {
                    boolean known = false;
                    for (ContactInfo added : contacts) {
                        known |= added.getContactId() == contact.getContactId();
                    }
                    if (!known) {
                        contacts.add(contact);
                    }
                }
            }
            
            chooseContact(personName, false);
            break;
        case 2002:
            // Selection is 1-based: the timeout's index 0 arrives as 1 and picks contacts[0].
            int idx = getInt(json, "selection", 0) - 1;
            manual = getBoolean(json, "manual", false);
            if (!manual) {
                sendText(context.getString(R.string.auto_pick_first_contact));
                showStringRes(R.string.auto_pick_first_contact);
            }
            contactPickView.setPickedItem(idx);
            contactPickView.refresh();
            
            selectedContact = contacts.get(idx);
            numbers = ContactAvatarLoader.getPhoneNumbers(context, selectedContact.getContactId());
            // manual is passed as autoClose, so a hand-picked contact with one number is called at
            // once and an automatic pick gets the countdown.
            chooseNumber(manual);
            break;
        case 2003:
            int numAtPos = getInt(json, "selection", 0) - 1;
            manual = getBoolean(json, "manual", false);
            if (!manual) {
                sendText(context.getString(R.string.auto_pick_first_number));
                showStringRes(R.string.auto_pick_first_number);
            }
            numberPickView.setPickedItem(numAtPos);
            numberPickView.refresh();
            
            selectedNumber = numbers.get(numAtPos);
            // A hand pick calls directly; a timeout pick goes to the countdown view so the user
            // can still cancel.
            state = manual ? 1002 : 11001;
            break;
        default:
            break;
        }
        dispatchState();
    }

    private void dispatchState() {
        switch (state) {
        case 1002: {
            // ACTION_CALL places the call without a dialer step and needs the call-phone
            // permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + selectedNumber.getNumber()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
            handler.sendEmptyMessage(1004);
            break;
        }
        case 1003:
            if (contentView != null) {
                // Stops the countdown so it cannot confirm after the cancel.
                contentView.cancelCountdown();
            }
            handler.sendEmptyMessage(1003);
            // Removing before sending keeps repeated cancels from queuing several 1005 messages
            // from here.
            handler.removeMessages(1005);
            handler.sendEmptyMessage(1005);
            break;
        case 11001: {

            String text = String.format(KnowledgeReplies.getStageReply(context, KnowledgeReplies.CALL_DIALING),
                    selectedContact.getDisplayName());
            sendText(text);
            broadcastMessage(text);

            // A new view is made for each countdown, and contentListener routes its OK to 1002 and
            // its cancel to 1003.
            contentView = new CallContentView(context);
            Bitmap bitmap = ContactAvatarLoader.loadContactPhoto(context, selectedContact.getContactId());
            contentView.show(bitmap, selectedContact.getDisplayName(), selectedNumber.getNumber());
            contentView.setListener(contentListener);
            this.showView(contentView);
            contentView.startCountdown(3000L);
            break;
        }
        case 2002: {
            // The spoken count uses Chinese numerals and the broadcast count uses digits, both in
            // the same template.
            String tts = String.format(context.getString(R.string.contact_find_result),
                    MiscUtils.toChineseNumber(contacts.size()));
            String sourceText = String.format(context.getString(R.string.contact_find_result),
                    contacts.size());
            sendText(tts.replaceAll("\u8d30", "\u4e24"));
            broadcastMessage(sourceText);

            contactPickView = new PickPersonView(context);
            contactPickView.setContacts(contacts);
            contactPickView.setPickListener(pickListener);
            this.showView(contactPickView);

            // Picks the first entry if nothing is chosen in time
            timeoutHandler.sendEmptyMessageDelayed(1011, 8000L);
            break;
        }
        case 2003: {
            String tts = String.format(context.getString(R.string.number_find_result),
                    selectedContact.getDisplayName(), MiscUtils.toChineseNumber(numbers.size()));
            String sourceText = String.format(context.getString(R.string.number_find_result),
                    selectedContact.getDisplayName(), numbers.size());
            sendText(tts.replaceAll("\u8d30", "\u4e24"));
            broadcastMessage(sourceText);

            numberPickView = new PickPhoneNumberView(context);
            numberPickView.setContact(selectedContact.getDisplayName(), selectedContact.getContactId(), numbers);
            numberPickView.setPickListener(pickListener);
            this.showView(numberPickView);
            // Uses the same eight-second timeout as the contact pick, after which CallHandler
            // takes the first number.
            timeoutHandler.sendEmptyMessageDelayed(1011, 8000L);
            break;
        }
        case 2004: {
            // No name was heard, so the session replies with an example phrase and posts 1004.
            String sourceText = KnowledgeReplies.getStageReply(context, KnowledgeReplies.GRAMMAR_EXAMPLE_CALL);
            sendText(sourceText);
            broadcastMessage(sourceText);
            handler.sendEmptyMessage(1004);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Zero contacts reports not found and cancels, one goes straight to number choice, and more
     * sets 2002 for a pick. handle passes false, so a single contact with a single number ends in
     * the countdown.
     */
    private void chooseContact(String name, boolean autoClose) {
        switch (contacts.size()) {
        case 0: {
            String sourceText = context.getString(R.string.contact_not_found) + " '" + name + "'";
            sendText(sourceText);
            broadcastMessage(sourceText);
            state = 1003;
            break;
        }
        case 1: {
            selectedContact = contacts.get(0);
            numbers = ContactAvatarLoader.getPhoneNumbers(context, selectedContact.getContactId());
            chooseNumber(autoClose);
            break;
        }
        default: {
            state = 2002;
            break;
        }
        }
    }

    /**
     * With one number, autoClose picks an immediate call (1002) over the countdown (11001); none
     * reports not found and cancels, and several set 2003.
     */
    private void chooseNumber(boolean autoClose) {
        switch (numbers.size()) {
        case 0: {
            String sourceText = String.format(context.getString(R.string.phone_number_not_found),
                    selectedContact.getDisplayName());
            sendText(sourceText);
            broadcastMessage(sourceText);

            state = 1003;
            break;
        }
        case 1: {
            selectedNumber = numbers.get(0);
            state = autoClose ? 1002 : 11001;
            break;
        }
        default: {
            state = 2003;
            break;
        }
        }
    }

    @Override
    public void release() {
        Logger.debug(TAG, "release");

        selectedContact = null;
        selectedNumber = null;
        if (contacts != null) {
            contacts.clear();
            contacts = null;
        }
        if (numbers != null) {
            numbers.clear();
            numbers = null;
        }

        if (contactPickView != null) {
            contactPickView.setPickListener(null);
            contactPickView = null;
        }

        if (numberPickView != null) {
            numberPickView.setPickListener(null);
            numberPickView = null;
        }

        if (contentView != null) {
            contentView.setListener(null);
            contentView = null;
        }

        pickListener = null;
        contentListener = null;

        // Drops any pending timeout before the handler reference goes, since a late 1011 would
        // reach the pickListener that is now null.
        timeoutHandler.removeMessages(1011);
        timeoutHandler = null;

        super.release();
    }

    /**
     * Lets outside code abort by running the 1003 path of dispatchState.
     */
    public void cancel() {
        state = 1003;
        handle(new JSONObject());
    }
    
    @Override
    public String getType() {
        return type;
    }

}
