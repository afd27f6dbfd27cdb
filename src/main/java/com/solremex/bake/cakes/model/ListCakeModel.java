/*
 * Gson-mapped page of cakes: the list under the list key and a total count under toTal.
 */
package com.solremex.bake.cakes.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ListCakeModel {
    @Expose
    @SerializedName("list")
    private List<Cake> list;
    /**
     * Key matching is case-sensitive, so the payload must spell it toTal; otherwise total stays 0.
     */
    @Expose
    @SerializedName("toTal")
    private int total;

    public final List<Cake> getList() {
        return this.list;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setList(List<Cake> list) {
        this.list = list;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        String json = new Gson().toJson(this);
        return json;
    }
}
