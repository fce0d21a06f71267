/*
 * A string code-and-name pair that a picker can show, labelled by its type_name.
 */
package com.torroria.smartpolice.beans

import com.contrarywind.interfaces.IPickerViewData

data class ConcreteType(
        val type_code: String?,
        val type_name: String?
) : IPickerViewData {
    override fun getPickerViewText(): String {
        // A null type_name yields the text "null" here, not an empty label.
        return type_name.toString()
    }
}
