/*
 * Holds one camera record as an immutable value; every property is nullable, so a record missing
 * any field still builds an instance and each read needs a null check.
 */
package com.torroria.smartpolice.beans

/**
 * Latitude, longitude and altitude are kept as strings, so callers must parse them before doing
 * arithmetic; many values sit beside a matching name string, such as cameraType with
 * cameraTypeName.
 */
data class Camera(val altitude: String?, val cameraIndexCode: String?, val cameraType: Int?,  val cameraTypeName: String?,
                  val capabilitySet: String?,     val capabilitySetName: String?,     val chanNum: Int?,
                  val channelType: String?,     val channelTypeName: String?,     val createTime: String?,
                  val deviceIndexCode: String?,     val deviceResourceType: String?,        val deviceResourceTypeName: String?,
                   val gbIndexCode: String?,     val installPlace: String?,     val intelligentSet: String?,
                  val intelligentSetName: String?,     val latitude: String?,     val longitude: String?,
                  val matrixCode: String?,     val cameraName: String?, val pixel: Int?,
                  val ptzController: Int?,     val ptzControllerName: String?,     val recordLocation: String?,
                  val recordLocationName: String?,     val status: String?,     val statusName: String?,
                  val transType: Int?,     val transTypeName: String?,     val treatyType: String?,
                  val treatyTypeName: String?,     val unitIndexCode: String?,     val updateTime: String?,
                  val viewshed: String?)
