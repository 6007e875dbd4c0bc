/*
 * Puts the two wake-up model files into WakeupHelper.wakeupDir from the app's assets. initModels
 * picks one of two tables of file name and expected MD5 and calls ensureModel for each row in
 * order, stopping at the first row that fails. ensureModel copies from an asset folder when the
 * file is missing, or when verify finds a different digest. copyAssets writes every entry under an
 * asset folder into one local file.
 */
package cn.gardario.vui.wakeup;

import android.content.Context;

import cn.gardario.util.FileUtils;
import cn.gardario.util.log.Logger;
import cn.gardario.config.WakeupHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ModelLoader {
    private static final String TAG = "WakeUpModelData";

    private static ModelLoader instance;

    /**
     * Rows are {local file name, expected MD5}; row order matters, because initModels maps index 0
     * and index 1 to different asset folders.
     */
    private final String[][] defaultModels = {
            {"am.dat", "664b6f97b1ef49eee85d6468bcadca81"},
            {"wakeup.dat", "0c0bc0b745c89ce056ded4d036079dfd"}
    };

    private final String[][] alternateModels = {
            {"am.dat", "7e90673c681b177f342dc025151b1bb0"},
            {"wakeup.dat", "0c0bc0b745c89ce056ded4d036079dfd"}
    };

    public static ModelLoader getInstance() {
        if (instance == null) {
            instance = new ModelLoader();
        }
        return instance;
    }

    public static boolean ensureModel(Context context, String assetsPath, String fileName, String md5, boolean overwrite) {
        String localFile = WakeupHelper.wakeupDir + fileName;
        File target = new File(localFile);

        // With overwrite set, or no local file yet, the copy result is returned directly; the MD5
        // is checked only for a file that already exists.
        if (overwrite || !target.exists()) {
            return copyAssets(context, assetsPath, localFile);
        }

        // A digest mismatch, or a file that can't be hashed, makes verify return false and the
        // asset is copied over the existing file.
        if (!FileDigest.verify(md5, target)) {
            Logger.e(TAG, "reset model file " + localFile);
            return copyAssets(context, assetsPath, localFile);
        }

        Logger.e(TAG, "checkMD5 model file " + localFile + " is ok");
        return true;
    }

    public static boolean copyAssets(Context context, String assetsPath, String localFile) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            FileUtils.prepareDirectory(localFile);
            // Every entry under the asset folder is appended, in the order list() returns them,
            // into the one output file; an empty folder yields an empty file and still returns
            // true.
            String[] externFiles = context.getAssets().list(assetsPath);
            out = new FileOutputStream(new File(localFile));
            int count;
            byte[] tempbuffer = new byte[1024];
            for (String f : externFiles) {
                in = context.getAssets().open(assetsPath + "/" + f);
                while ((count = in.read(tempbuffer, 0, tempbuffer.length)) > 0) {
                    out.write(tempbuffer, 0, count);
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Logger.w("WakeUpModelData", "init asr model error");
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public boolean initModels(Context context, boolean useAlternate) {
        String model = "";
        if (!useAlternate) {
            for (int i = 0; i < defaultModels.length; i++) {
                String fileName = defaultModels[i][0];
                String md5 = defaultModels[i][1];

                // 判断当前是第一个model还是第二个model
                if (i == 0) {
                    model = "am0";
                } else if (i == 1) {
                    model = "wakeup";
                }

                if (!ensureModel(context, model, fileName, md5, false)) {
                    Logger.w(TAG, "ModelData initModel error:" + fileName);
                    return false;
                }
            }
        } else {
            for (int i = 0; i < alternateModels.length; i++) {
                String fileName = alternateModels[i][0];
                String md5 = alternateModels[i][1];

                // 判断当前是第一个model还是第二个model
                if (i == 0) {
                    // The alternate set takes am.dat from folder am1 and expects a different
                    // digest for it; wakeup.dat is the same in both sets.
                    model = "am1";
                } else if (i == 1) {
                    model = "wakeup";
                }

                if (!ensureModel(context, model, fileName, md5, false)) {
                    Logger.w(TAG, "ModelData initModel error:" + fileName);
                    return false;
                }

            }
        }

        return true;
    }

}
