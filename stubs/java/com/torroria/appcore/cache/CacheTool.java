/* Stand-in for the maker's library com.torroria.appcore (not served): named caches of Serializable values,
 * one file a key in the app's own storage, so they are kept on the device. */
package com.torroria.appcore.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import android.content.Context;

public final class CacheTool {
    private final Context context;

    private CacheTool(Context context) {
        this.context = context;
    }

    public static CacheTool with(Context context) {
        return new CacheTool(context);
    }

    public Cache open(String name) {
        return new Cache(new File(context.getFilesDir(), "cache_" + name));
    }

    public static final class Cache {
        private final File dir;
        private final Map<String, Serializable> pending = new LinkedHashMap<>();

        private Cache(File dir) {
            this.dir = dir;
        }

        /** Kept only once flush() runs. */
        public Cache put(String key, Serializable value) {
            pending.put(key, value);
            return this;
        }

        public void flush() {
            dir.mkdirs();
            for (Map.Entry<String, Serializable> entry : pending.entrySet()) {
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, entry.getKey())))) {
                    out.writeObject(entry.getValue());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            pending.clear();
        }

        /** Null when nothing is kept under key. */
        public Serializable getSerializable(String key) {
            File file = new File(dir, key);
            if (!file.exists()) return null;
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return (Serializable) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        public String getString(String key) {
            Serializable value = getSerializable(key);
            return value instanceof String ? (String) value : null;
        }

        public void clear(String key) {
            new File(dir, key).delete();
        }
    }
}
