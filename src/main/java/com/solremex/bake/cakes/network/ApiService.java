package com.solremex.bake.cakes.network;

import c.ad;

import e.b.f;
import e.b.t;
import e.b.x;
import e.k;

import io.reactivex.Observable;

public interface ApiService {
    @f(a = "cake_detail")
    Observable<k<ad>> getCakeDetail(@t(a = "id") String id);

    @e.b.f(a = "get_cake_category")
    Observable<k<ad>> getCakesByCategory(@t(a = "id") String id, @t(a = "limit") int limit, @t(a = "offset") int offset);

    @f(a = "get_list_category")
    Observable<k<ad>> getCategories();

    /**
     * This is the only method without a fixed path; the target comes entirely from url.
     */
    @e.b.f
    Observable<k<ad>> getByUrl(@x String url);

    @f(a = "search_name")
    Observable<k<ad>> searchCakes(@t(a = "key") String key, @t(a = "limit") int limit, @t(a = "offset") int offset);

    @e.b.f(a = "home_page")
    Observable<k<ad>> getHomePage();
}
