/* Plain stand-in for the Hikvision player SDK (a device, not served). */
package com.hikvision.open.hikvideoplayer;

public interface HikVideoPlayerCallback {
    enum Status { SUCCESS, FAILED, EXCEPTION }

    void onPlayerStatus(Status status, int errorCode);
}
