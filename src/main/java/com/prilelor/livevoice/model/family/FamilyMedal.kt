/*
 * Gson-mapped small and large medal icons; either may be null when missing.
 */
package com.prilelor.livevoice.model.family

import com.google.gson.annotations.SerializedName

data class FamilyMedal(
    @SerializedName("medalSmallIcon") //勋章小图标
    val medalSmallIcon: String?,

    @SerializedName("medalBigIcon") //勋章大图标
    val medalBigIcon: String?, //家族等级勋章大图标
)
