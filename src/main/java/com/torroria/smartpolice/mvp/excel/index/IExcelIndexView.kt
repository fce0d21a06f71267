/*
 * View contract for the report list that adds nothing to the base view.
 */
package com.torroria.smartpolice.mvp.excel.index

import com.torroria.appcore.framework.mvp.IContract

interface IExcelIndexView : IContract.IMvpView {

}
