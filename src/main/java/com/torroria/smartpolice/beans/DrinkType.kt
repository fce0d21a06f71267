/*
 * Wraps a non-null list of ConcreteType entries, each usable as a picker option.
 */
package com.torroria.smartpolice.beans

data class DrinkType(
        val concreteTypeList: List<ConcreteType>
)
