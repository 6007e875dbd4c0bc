/*
 * Holds the fields of one contact, each with a default: id, source type, display name, photo id,
 * quanpin and a phone flag. A static helper formats a name and tone into a localized label.
 */
package cn.gardario.voizard.contact;

import android.content.Context;

import cn.gardario.voizard.R;

public class ContactInfo {
    private static final String TAG = "ContactInfo";

    /**
     * Stays -1 until setContactId is called.
     */
    private int contactId = -1;
    /**
     * Defaults to 1 when no source type is set.
     */
    private int sourceType = 1;
    private String displayName = "";
    /**
     * Defaults to 0 until setPhotoId is called.
     */
    private long photoId = 0;
    private String quanpin = "";
    private int hasPhoneNumber = 0; // 是否有关联电话的标志

    public int getContactId() {
        return contactId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getPhotoId() {
        return photoId;
    }

    public String getQuanpin() {
        return quanpin;
    }

    public int getHasPhoneNumber() {
        return hasPhoneNumber;
    }

    public void setContactId(int contactId) {
        this.contactId = contactId;
    }

    public void setSourceType(int type) {
        this.sourceType = type;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHasPhoneNumber(int hasPhoneNumber) {
        this.hasPhoneNumber = hasPhoneNumber;
    }

    /**
     * Takes an int and widens it into the long field, so this setter cannot store ids outside the
     * int range.
     */
    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setQuanpin(String quanpin) {
        this.quanpin = quanpin;
    }

    @Override
    public String toString() {
        return "ContactId:" + contactId + ",DisplayName:" + displayName + ",Quanpin:" + quanpin
                + ",HasPhoneNumber" + hasPhoneNumber + ",PhotoId:" + photoId;
    }

    /**
     * Fills the contact_format resource with name as the first argument and tone as the second.
     * The resource's placeholders decide how they appear.
     */
    public static String formatContactLabel(Context context, String name, String tone) {
        return String.format(context.getString(R.string.contact_format), name, tone);
    }
}
