/*
 * A holiday type entry whose type_name becomes its picker label.
 */
package com.torroria.smartpolice.beans

import com.contrarywind.interfaces.IPickerViewData

data class HolidayType(
    val type_name: String?,
    val type: String?
) : IPickerViewData {
    override fun getPickerViewText(): String {
        // A null type_name gives the literal text "null".
        return type_name.toString()
    }

}
