/* Stand-in for the maker's library com.torroria.appcore (not served): shows the placeholder, then the
 * picture of an http(s) address with rounded corners once it has been read. */
package com.torroria.appcore.imageloader.core;

import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

public final class PicLoader {
    /** Resource shown until the picture arrives, and when it can't. */
    public static int PLACEHOLDER;

    private final Context context;
    private String url;
    private int radius;

    private PicLoader(Context context) {
        this.context = context;
    }

    public static PicLoader with(Context context) {
        return new PicLoader(context);
    }

    public PicLoader load(String url) {
        this.url = url;
        return this;
    }

    public PicLoader asCircle(int radius) {
        this.radius = radius;
        return this;
    }

    public void into(ImageView view) {
        if (PLACEHOLDER != 0) view.setImageResource(PLACEHOLDER);
        if (url == null || !url.startsWith("http")) return;
        String address = url;
        new Thread(() -> {
            try (InputStream in = new URL(address).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) return;
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
                drawable.setCornerRadius(radius);
                view.post(() -> view.setImageDrawable(drawable));
            } catch (Exception ignored) {
                // the placeholder stays
            }
        }).start();
    }
}
