/*
 * Declares the two Retrofit GET calls that ProfileLoader makes: a profile page fetched by
 * username, and a paged GraphQL query given a query hash and JSON variables.
 */
package com.telnelia.bestogram;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InstagramService {

    @GET("graphql/query/")
    Call<ResponseBody> queryGraphql(
            @Query("query_hash") String queryHash,
            @Query("variables") String variables
    );

    @GET("{user_id}")
    Call<ResponseBody> getUserPage(@Path("user_id") String username);
}
