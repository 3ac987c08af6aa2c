package top.zibin.luban;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for Luban's image compressor. launch() writes the image's bytes unchanged into a new
 * file in the context's cache dir (files of ignoreBy KB or less are passed on as they are) and
 * reports the file, or the IOException, to the listener on the main thread.
 */
public class Luban {

    private final Context context;
    private File file;
    private int ignoreBy;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        this.ignoreBy = sizeKb;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        try {
            File result = file;
            if (file.length() > ignoreBy * 1024L) {
                result = File.createTempFile("luban", ".jpg", context.getCacheDir());
                Files.copy(file.toPath(), result.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            File done = result;
            main.post(() -> listener.onSuccess(done));
        } catch (IOException e) {
            main.post(() -> listener.onError(e));
        }
    }
}
