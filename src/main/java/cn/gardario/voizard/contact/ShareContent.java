/*
 * Bundles one shareable item in public fields: its type, its texts and link, and its image as a
 * bitmap, URL or bytes.
 */
package cn.gardario.voizard.contact;

import android.graphics.Bitmap;

public class ShareContent {

    private static final String TAG = "UmengSdkSharedData";

    public int type;

    public String title;

    public String text;

    public String url;

    public String slogan;

    public Bitmap thumbnail;

    public String imageUrl;

    public byte[] imageData;

}
