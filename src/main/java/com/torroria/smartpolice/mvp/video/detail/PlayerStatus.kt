package com.torroria.smartpolice.mvp.video.detail

/**
 * Where a play window's stream stands.
 */
enum class PlayerStatus {
    STOPPING, LOADING, SUCCESS, FAILED, EXCEPTION
}
