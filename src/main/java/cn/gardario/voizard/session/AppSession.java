/*
 * Resolves a spoken app name to one app, then launches it, uninstalls it or goes home, driven by
 * the int state inherited from BaseSession. handle reads either recognizer JSON or a pick result
 * depending on the current state, sets the next state and then always calls dispatchState.
 * dispatchState speaks and broadcasts a reply and posts messages to the owner's handler. Lookup
 * queries the app database in widening steps until one returns rows. Several hits open a
 * PickAppView whose AppPickListener feeds the chosen index back into handle, while matchedApps and
 * selectedApp carry results between these calls.
 */
package cn.gardario.voizard.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.gardario.voizard.R;
import cn.gardario.voizard.contact.NameEntry;
import cn.gardario.voizard.database.AppDatabaseHelper;
import cn.gardario.voizard.knowledge.KnowledgeReplies;
import cn.gardario.voizard.knowledge.MiscUtils;
import cn.gardario.voizard.match.StringMatcher;
import cn.gardario.voizard.oem.RomControl;
import cn.gardario.voizard.view.PickAppView;
import cn.gardario.voizard.view.PickBaseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AppSession extends BaseSession {

    private String appName;
    /**
     * Candidates from the last lookup; the pick view shows this list, and state 6002 indexes into
     * it with the user's selection.
     */
    private ArrayList<NameEntry> matchedApps;
    private NameEntry selectedApp = null;
    private PickAppView appPickView = null;
    /**
     * Holds this session, so pick and cancel events from the view come back into handle.
     */
    private PickBaseView.PickListener pickListener = new AppPickListener(this);
    
    /**
     * Chooses the action in state 1002; any code other than the three handled there still posts
     * 1004, with an empty reply.
     */
    private String actionCode;
    
    private AppDatabaseHelper appDatabase;
    
    public AppSession(Context context, Handler handler) {
        super(context, handler);
        // Starts in 6001 so the first handle call parses the recognizer result.
        state = 6001;
        appDatabase = AppDatabaseHelper.getInstance(context);
    }

    @Override
    public void handle(JSONObject json) {
        switch (state) {
        case 1003:
            notifyListening();
            break;
        case 6001:
            // Either level may be missing; getJsonObject then yields null, getString returns an
            // empty string and the session ends in 6003.
            JSONObject payload = getJsonObject(getJsonObject(json, "semantic"), "intent");
            
            actionCode = getString(json, "code");
            appName = getString(payload, "name");
            if (TextUtils.isEmpty(appName)) {
                state = 6003;
                break;
            }
            
            // Exact name first, then alias, partial and fuzzy matches
            matchedApps = queryApps(null, "app_name=" + DatabaseUtils.sqlEscapeString(appName) + " COLLATE NOCASE",
                    null, null);
            
            if (matchedApps.size() == 0) {
                // The helper searches package, label, class and alias columns, and the rows are
                // read by column name rather than by position.
                matchedApps = queryAppsByColumns(new String[] { "package_name", "app_name", "class_name",
                        "app_alias" }, appName);
            }
            
            if (matchedApps.size() == 0) {
                // The name is bound as an argument wrapped in wildcards, so Mail matches any label
                // that contains Mail.
                matchedApps = queryApps(null, "app_name  LIKE ? ", new String[] { "%" + appName + "%" }, null);
            }
            
            if (matchedApps.size() == 0) {
                // StringMatcher picks up to three close labels from all stored names, and those
                // labels are then fetched by exact match.
                matchedApps = queryAppsByNames(appName, appDatabase.getAppNames(), 3);
            }
            
            // A single hit is taken at once; with three hits the state moves to 6002 and the
            // prompt reports three.
            switch (matchedApps.size()) {
            case 0: {
                state = 6003;
                break;
            }
            case 1: {
                selectedApp = matchedApps.get(0);
                state = 1002;
                break;
            }
            default: {
                state = 6002;
                break;
            }
            }
            break;
        case 6002: {
            // Selections are 1-based. A missing selection gives 0, so idx is -1, the state stays
            // 6002 and dispatchState asks again with the same view.
            int idx = getInt(json, "selection", 0) - 1;
            if (idx >= 0 && idx < matchedApps.size()) {
                selectedApp = matchedApps.get(idx);
                state = 1002;
            }
            break;
        }
        default:
            break;
        }
        dispatchState();
    }

    private void dispatchState() {
        String tts = "";
        switch (state) {
        case 1002: {
            if ("APP_LAUNCH".equals(actionCode)) {
                // The component is started explicitly, with reading as the package and remark as
                // the class name.
                tts = String.format(KnowledgeReplies.getStageReply(context, KnowledgeReplies.APP_OPENING), selectedApp.text);
                Intent intentNew = new Intent(Intent.ACTION_MAIN);
                intentNew.setClassName(selectedApp.reading, selectedApp.remark);
                intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentNew);
            } else if("APP_UNINSTALL".equals(actionCode)){
                tts = String.format(KnowledgeReplies.getStageReply(context, KnowledgeReplies.APP_UNINSTALLING), selectedApp.text);
                // The package: URI names the app to remove, and the system shows its own uninstall
                // confirmation.
                Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", selectedApp.reading, null));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if("APP_EXIT".equals(actionCode)){
                tts = "已关闭" + selectedApp.text;
                // Exiting means asking the ROM control to go to the home screen; the app itself is
                // not stopped here.
                RomControl.sendCommand(context, "ROM_GOTO_HOME");
            }

            sendText(tts);
            broadcastMessage(tts);
            
            handler.sendEmptyMessage(1004);
            break;
        }
        case 6003: {
            tts = String.format(KnowledgeReplies.getStageReply(context, KnowledgeReplies.APP_NOT_FOUND), appName);
            sendText(tts);
            broadcastMessage(tts);
            handler.sendEmptyMessage(1004);
            break;
        }
        case 6002: {
            // There are two forms of one template: the spoken form uses the count in Chinese
            // numerals and the broadcast form uses digits.
            String result = String.format(context.getString(R.string.app_find_result),
                    MiscUtils.toChineseNumber(matchedApps.size()));
            String resultSource = String.format(context.getString(R.string.app_find_result), matchedApps.size());
            // Built once per session, so a repeated 6002 after an invalid selection shows the same
            // view and list again.
            if (appPickView == null) {
                appPickView = new PickAppView(context);
                appPickView.setAppList(matchedApps);
                appPickView.setPickListener(pickListener);
            }
            // Only the spoken text gets this one-character substitution.
            sendText(result.replaceAll("\u8d30", "\u4e24"));
            broadcastMessage(resultSource);
            showView(appPickView);
            break;
        }
        case 1003:
            // The cancel path sends no reply and only posts 1003 and then 1005 to the owner's
            // handler.
            handler.sendEmptyMessage(1003);
            handler.sendEmptyMessage(1005);
            break;
        }
    }
    
    /**
     * Builds an OR chain of exact-label tests from the fuzzy candidates, e.g. Maps and Mail give
     * app_name='Maps' OR app_name='Mail' COLLATE NOCASE. With no candidates it returns an empty
     * list without a query.
     */
    private ArrayList<NameEntry> queryAppsByNames(String name, List<String> names, int limit) {
        ArrayList<NameEntry> entries;
        String[] candidates = StringMatcher.filterMatches(name, names, limit);
        if (candidates != null && candidates.length != 0) {
            String where = "";
            String and = "";
            for (String s : candidates) {
                where += and + "app_name=" + DatabaseUtils.sqlEscapeString(s);
                and = " OR ";
            }
            entries = queryApps(null, where + " COLLATE NOCASE ", null, null);
        } else {
            entries = new ArrayList<NameEntry>();
        }
        return entries;
    }

    private ArrayList<NameEntry> queryAppsByNameList(JSONArray array) {
        String where = "";
        String add = "";
        for (int i = 0; i < array.length(); i++) {
            if (0 != i) {
                add = " OR ";
                where += add;
            }
            try {
            	where += "app_name=" + DatabaseUtils.sqlEscapeString(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return queryApps(null, where, null, null);
    }

    /**
     * Reads cursor columns 1, 2 and 3 by position and closes the cursor afterwards; a null cursor
     * yields an empty list.
     */
    private ArrayList<NameEntry> queryApps(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        ArrayList<NameEntry> entries = new ArrayList<NameEntry>();
        Cursor cursor = appDatabase.queryAppWithArgs(columns, selection, selectionArgs, orderBy);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String packageName = cursor.getString(2);
                String displayName = cursor.getString(1);
                String alias = cursor.getString(3);
                entries.add(new NameEntry(packageName, displayName, alias));
            }
            cursor.close();
        }
        
        return entries;
    }
    
    /**
     * Gives the same result shape as queryApps, but reads named columns and passes label, package
     * and class to NameEntry in that order.
     */
    private ArrayList<NameEntry> queryAppsByColumns(String[] columns, String name) {
        ArrayList<NameEntry> entries = new ArrayList<NameEntry>();
        
        Cursor cursor = appDatabase.queryAppsByAlias(columns, name);
        if (cursor != null) {
            int packageColumn = cursor.getColumnIndex("package_name");
            int classColumn = cursor.getColumnIndex("class_name");
            int nameColumn = cursor.getColumnIndex("app_name");

            while (cursor.moveToNext()) {
                String label = cursor.getString(nameColumn);
                String intentPackage = cursor.getString(packageColumn);
                String intentClass = cursor.getString(classColumn);
                entries.add(new NameEntry(label, intentPackage, intentClass));
            }
            cursor.close();
        }
        return entries;
    }

	@Override
    public void release() {
        // Detaches the view's listener so the view no longer reaches this session; super.release
        // then drops context and handler.
        selectedApp = null;
        if (matchedApps != null) {
            matchedApps.clear();
            matchedApps = null;
        }
        if(appPickView != null) {
            appPickView.setPickListener(null);
        	appPickView = null;
        }
        pickListener = null;
        super.release();
    }

    @Override
    public String getType() {
        return type;
    }

}
