/*
 * Converts family info into reward data: a null id or action becomes an empty string, and the role
 * decides the outside-family flag.
 */
package app.family2

import com.prilelor.livevoice.model.family.FamilyInfo

fun FamilyInfo.toRewardData(): HomeRewardData {
    return HomeRewardData(
        fid?.toString().orEmpty(),
        taskRewardRedDot,
        treasureSmallIcon,
        availableTreasureCount,
        treasureDescription,
        taskTreasureAction.orEmpty(),
        openFamilyLevel,
        buttonName,
        // Roles 0 and -1 mark a user outside this family
        mineRole == 0 || mineRole == -1
    )
}
