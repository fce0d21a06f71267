/*
 * Contract for a video detail view that accepts a source URL string.
 */
package com.torroria.smartpolice.mvp.video.detail

import com.torroria.appcore.framework.mvp.IContract

interface IVideoDetailView : IContract.IMvpView {
    fun setSource(url:String)
}
