/* Plain stand-in for the Hikvision player SDK (a device, not served). */
package com.hikvision.open.hikvideoplayer;

import android.graphics.SurfaceTexture;

public interface HikVideoPlayer {
    void setHardDecodePlay(boolean hardDecode);

    void setSmartDetect(boolean smartDetect);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    boolean startRealPlay(String url, HikVideoPlayerCallback callback);

    void stopPlay();

    int getLastError();

    boolean openDigitalZoom(CustomRect original, CustomRect current);

    boolean closeDigitalZoom();
}
