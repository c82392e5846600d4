/*
 * Gives the app one device id that survives restarts. getInstance builds a single store tied to a
 * file in the app's files directory, and getStoredId returns the id from memory, else from that
 * file through readId, else makes a new one and saves it with writeId. After the first call
 * storedId is always set, so each store reads the file at most once per process.
 */
package com.velraria.cache;

import android.content.Context;

import com.velraria.info.common.util.ByteCodec;
import com.velraria.info.common.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Keeps this install's device id in a private file, scrambled with StringCipher. The first call
 * makes a random id of 24 hex digits and stores it; later calls read it back.
 */
public class DeviceIdStore {

    private static final String FILE_NAME = ".velraria_device_id";

    /**
     * Created by the first getInstance call; the Context passed to any later call is not used.
     */
    private static DeviceIdStore instance;

    private final File file;

    private final StringCipher cipher = new StringCipher();

    private String storedId;

    private DeviceIdStore(Context context) {
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when getApplicationContext returns null; only the file
        // path is kept, not the context.
        file = new File((appContext != null ? appContext : context).getFilesDir(), FILE_NAME);
    }

    public static synchronized DeviceIdStore getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdStore(context);
        }
        return instance;
    }

    public synchronized String getStoredId() {
        if (!StringUtil.isEmpty(storedId)) {
            return storedId;
        }
        // A read that fails, or yields empty or whitespace-only text, is treated like a missing
        // file, so a new id is made and written over the old file.
        String id = readId();
        if (StringUtil.isEmpty(id)) {
            // Example: a random UUID string has 36 characters, 4 of them dashes; removing the
            // dashes leaves 32 hex digits, and the first 24 are kept.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            writeId(id);
        }
        storedId = id;
        return storedId;
    }

    private String readId() {
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return cipher.decrypt(new String(data, 0, read, "UTF-8"));
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    private void writeId(String id) {
        // StringCipher scrambles Base64 text, so the id is Base64-encoded first.
        String text = cipher.encrypt(ByteCodec.encode(id.getBytes(), 0));
        FileOutputStream out = null;
        try {
            // Opening the stream this way truncates any existing file, so the new text replaces
            // the old contents.
            out = new FileOutputStream(file);
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            // Not stored: the same id still holds for this process.
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

}
