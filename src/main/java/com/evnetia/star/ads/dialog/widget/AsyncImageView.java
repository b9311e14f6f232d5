/*
 * Image view that loads a picture from a URL, keyed by a hash of the URL's last path segment. It
 * first looks in BitmapCache; on a miss, the first view asking for a key starts a background
 * download and marks the key in the shared GameApplication.queueMap. The downloader writes the
 * bytes to a file under GameApplication.BITMAPCACHE, decodes the file and posts the result to a
 * Handler on the requesting thread. That Handler saves the bitmap to BitmapCache and gives it to
 * the starting view and to views queued in the static waiting map, but only to those whose latest
 * request is still that key. setImageUrl creates the Handler, so it must run on a thread with a
 * Looper.
 */
package com.evnetia.star.ads.dialog.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evnetia.star.GameApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BitmapCache;

/**
 * 异步加载推广图片
 * 
 */
public class AsyncImageView extends ImageView {
    private String url = null;
    // the cache name of the image this view asked for last, and the views waiting for a download under way
    private String requested = null;
    /**
     * Static and shared by all instances, keyed by cache file name. The list for a key is removed
     * when that key's download message is handled.
     */
    private static final HashMap<String, ArrayList<AsyncImageView>> waiting = new HashMap<String, ArrayList<AsyncImageView>>();

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context) {
        super(context);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        url = null;
        super.setImageBitmap(bm);
    }

    public void setImageBitmap(Bitmap bm, String key) {
        url = key;
        setImageBitmap(bm);
    }

    public void setImageUrl(final Context context, String imageUrl) {
        if (url != null && url.equals(imageUrl)) {
            return;
        }
        // A null URL returns early and leaves the current image as it is.
        if (imageUrl == null) {
            return;
        }

        String filename = "img-" + imageUrl.hashCode();
        int index = imageUrl.lastIndexOf('/');
        if (index > 0) {
            filename = "img-" + imageUrl.substring(index + 1).hashCode();
        }
        // Recorded before the cache lookup, so a download this view started earlier for another
        // key will no longer apply its bitmap here.
        requested = filename;
        Bitmap cache = null;

        // A failed cache read is printed and then treated as a miss.
        try {
            cache = BitmapCache.getBitmap(filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cache != null) {
            setImageBitmap(cache, imageUrl);
            return;
        }

        // queueMap marks downloads under way. Only the first view to ask for a key starts a
        // thread; later askers join the waiting list for that key.
        if (!GameApplication.queueMap.containsKey(filename)) {
            GameApplication.queueMap.put(filename, true);
            final String key = filename;
            // Bound to the calling thread's Looper, so handleMessage runs on that thread, and
            // waiting is then read and changed only there.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // The waiting list is taken out first, so a failed download (null obj) still
                    // empties the queue for this key without setting any image.
                    ArrayList<AsyncImageView> views = waiting.remove(key);
                    ImageResult r = (ImageResult) msg.obj;
                    if (r != null) {
                        if (r.bitmap != null) {
                            // The starting view takes the bitmap only if its last request is still
                            // this key, so a view reused for another URL keeps its newer image.
                            if (r.key.equals(requested))
                                setImageBitmap(r.bitmap, r.key);
                            BitmapCache.save(r.key, r.bitmap);
                            for (int i = 0; views != null && i < views.size(); i++)
                                if (r.key.equals(views.get(i).requested))
                                    views.get(i).setImageBitmap(r.bitmap, r.key);
                        }
                    }
                }
            };
            // The message already carries the Handler as its target; the worker fills obj and
            // sends it.
            Message msg = handler.obtainMessage();
            new Thread(new ImageDownloader(msg, imageUrl)).start();

        } else {
            if (!waiting.containsKey(filename))
                waiting.put(filename, new ArrayList<AsyncImageView>());
            waiting.get(filename).add(this);
        }

    }

    final class ImageDownloader implements Runnable {
        private Message message;
        private String url;

        public ImageDownloader(Message msg, String imageUrl) {
            message = msg;
            url = imageUrl;
        }

        @Override
        public void run() {
            HttpURLConnection urlConnection = null;
            FileOutputStream fos = null;
            // Computed the same way as in setImageUrl, so the queueMap entry removed in finally
            // matches the one put there. The recomputation below gives the same name.
            String filename = "img-" + url.substring(url.lastIndexOf('/') > 0 ? url.lastIndexOf('/') + 1 : 0).hashCode();
            try {
                try {
                    urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = urlConnection.getInputStream();

                    int index = url.lastIndexOf('/');
                    if (index > 0) {
                        filename = "img-" + url.substring(index + 1).hashCode();
                    }

                    // Copies the response in 1024-byte chunks into the cache file, overwriting any
                    // earlier file with the same name.
                    fos = new FileOutputStream(GameApplication.BITMAPCACHE + File.separator
                            + filename);
                    byte[] buffer = new byte[1024];
                    int byteRead;

                    while ((byteRead = in.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteRead);
                    }
                    fos.flush();
                    fos.close();
                    in.close();
                } catch (Exception e) {
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (Exception e2) {
                    }
                    return;
                }

                try {

                    // BitmapFactory.decodeFile returns null for a file it cannot decode, and the
                    // handler skips a null bitmap.
                    Bitmap bm = BitmapFactory.decodeFile(GameApplication.BITMAPCACHE + File.separator
                            + filename);
                    ImageResult obj = new ImageResult();
                    obj.bitmap = bm;
                    obj.key = filename;
                    message.obj = obj;
                } catch (Exception e) {
                }
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                // the handler is notified even when the download failed
                message.getTarget().sendMessage(message);
                // Clearing the mark lets a later cache miss for this key start a fresh download.
                GameApplication.queueMap.remove(filename);
            }
        }

    }

    /**
     * Carries the decoded bitmap and its cache key from the worker thread to the handler through
     * msg.obj. The bitmap may be null when decoding failed.
     */
    public class ImageResult {
        Bitmap bitmap;
        String key;
    }
}
