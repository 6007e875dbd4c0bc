/*
 * Maps string keys to a command string built from an operator and operands. One call can bind the
 * same command to several pipe-separated keys.
 */
package cn.gardario.voizard.contact;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SettingMap extends HashMap<String, String> {
    private static final String TAG = "SettingMap";
    private static final long serialVersionUID = -8387467862141068934L;
    private static final String PAIR_FORMAT = "{operator:\"%1$s\",operands:\"%2$s\"}";

    /**
     * @param keys The format is "key|key|..."
     */
    public void putForKeys(String keys, String operator, String operands) {
        String command = String.format(PAIR_FORMAT, operator, operands);
        // For example, keys "a|b" add two entries that share one command, replacing any earlier
        // values for those keys.
        for (String key : keys.split("\\|")) {
            put(key, command);
        }
    }

    public List<String> keyList() {
        // Copies the current keys into a fixed-size list, so later map changes don't show in it.
        return Arrays.asList(keySet().toArray(new String[size()]));
    }
}
