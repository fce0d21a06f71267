/*
 * Holds an id and display text as a picker entry, which the picker shows via value.
 */
package com.torroria.uires.utils.picker

import com.contrarywind.interfaces.IPickerViewData

data class PickerItem(val id: String, val value: String) : IPickerViewData {
    override fun getPickerViewText(): String = value
}
