/*
 * Immutable holder of one family's reward and treasure fields, built from family info by
 * toRewardData.
 */
package app.family2

data class HomeRewardData(
    val familyId: String,
    val taskRewardRedDot: Boolean,
    val treasureSmallIcon: String,
    val availableTreasureCount: Int,
    val treasureDescription: String,
    val action: String,
    val openFamilyLevel: Boolean,
    val buttonText: String,
    val isNotYourFamily: Boolean
)
