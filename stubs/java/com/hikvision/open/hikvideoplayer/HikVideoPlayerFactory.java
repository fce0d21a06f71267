/* Plain stand-in for the Hikvision player SDK (a device, not served): the player decodes nothing. It takes
 * an rtsp:// address with a host once it has a surface, reports SUCCESS through the callback, and accepts
 * zoom calls while playing; anything else fails with lastError set. */
package com.hikvision.open.hikvideoplayer;

import java.net.URI;

import android.graphics.SurfaceTexture;

public final class HikVideoPlayerFactory {
    /** lastError when no surface was given */
    public static final int ERROR_NO_SURFACE = 0x10;
    /** lastError when the address is no rtsp:// address with a host */
    public static final int ERROR_BAD_URL = 0x11;

    private HikVideoPlayerFactory() {
    }

    public static void initLib(String appKey, boolean printLog) {
    }

    public static HikVideoPlayer provideHikVideoPlayer() {
        return new StandInPlayer();
    }

    private static final class StandInPlayer implements HikVideoPlayer {
        private SurfaceTexture surface;
        private volatile boolean playing;
        private int lastError;

        @Override
        public void setHardDecodePlay(boolean hardDecode) {
        }

        @Override
        public void setSmartDetect(boolean smartDetect) {
        }

        @Override
        public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
            surface = surfaceTexture;
        }

        @Override
        public boolean startRealPlay(String url, HikVideoPlayerCallback callback) {
            if (surface == null) {
                lastError = ERROR_NO_SURFACE;
            } else if (!isStreamAddress(url)) {
                lastError = ERROR_BAD_URL;
            } else {
                playing = true;
                callback.onPlayerStatus(HikVideoPlayerCallback.Status.SUCCESS, 0);
                return true;
            }
            return false;
        }

        private static boolean isStreamAddress(String url) {
            try {
                URI uri = new URI(url);
                return "rtsp".equals(uri.getScheme()) && uri.getHost() != null;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public void stopPlay() {
            playing = false;
        }

        @Override
        public int getLastError() {
            return lastError;
        }

        @Override
        public boolean openDigitalZoom(CustomRect original, CustomRect current) {
            return playing;
        }

        @Override
        public boolean closeDigitalZoom() {
            return playing;
        }
    }
}
