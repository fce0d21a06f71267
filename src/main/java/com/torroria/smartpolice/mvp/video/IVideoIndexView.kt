/*
 * View contract for the camera list, adding a call that ends load-more paging.
 */
package com.torroria.smartpolice.mvp.video

import com.torroria.appcore.framework.mvp.IContract

interface IVideoIndexView : IContract.IMvpView {

    fun noMoreData()

}
