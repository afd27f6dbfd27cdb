/*
 * Retrofit endpoint declarations. Each call returns an Observable of the raw response body wrapped
 * in Response, so callers parse the JSON themselves and read HTTP error codes from the Response
 * rather than from an error signal.
 */
package com.solremex.bake.cakes.network;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface ApiService {
    @GET("cake_detail")
    Observable<Response<ResponseBody>> getCakeDetail(@Query("id") String id);

    @GET("get_cake_category")
    Observable<Response<ResponseBody>> getCakesByCategory(@Query("id") String id, @Query("limit") int limit, @Query("offset") int offset);

    @GET("get_list_category")
    Observable<Response<ResponseBody>> getCategories();

    @GET
    Observable<Response<ResponseBody>> getByUrl(@Url String url);

    @GET("search_name")
    Observable<Response<ResponseBody>> searchCakes(@Query("key") String key, @Query("limit") int limit, @Query("offset") int offset);

    @GET("home_page")
    Observable<Response<ResponseBody>> getHomePage();
}
