/*
 * Two GET calls that each send the token as a query parameter: one returns the user's progress and
 * privileges by level, the other returns the level table wrapped in UserLevels.
 */
package com.prilelor.livevoice.model.privilege;

import com.prilelor.livevoice.utils.retrofit.BasicResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The level privilege service of the live host. */
interface PrivilegeApi {

    /** The level table. */
    class UserLevels {
        private List<UserLevel> levels;

        public List<UserLevel> getLevels() { return levels; }
    }

    @GET("/privilege/detail")
    Observable<BasicResponse<PrivilegeData>> getPrivilege(@Query("token") String token);

    @GET("/privilege/levels")
    Observable<BasicResponse<UserLevels>> getUserLevel(@Query("token") String token);
}
