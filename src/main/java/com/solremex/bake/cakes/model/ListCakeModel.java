package com.solremex.bake.cakes.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ListCakeModel {
    @Expose
    @SerializedName("list")
    private List<Cake> list;
    @Expose
    @SerializedName("toTal")
    private int toTal;

    public final List<Cake> getList() {
        return this.list;
    }

    public final int getToTal() {
        return this.toTal;
    }

    public final void setList(List<Cake> list) {
        this.list = list;
    }

    public final void setToTal(int toTal) {
        this.toTal = toTal;
    }

    @Override
    public String toString() {
        String json = new Gson().toJson(this);
        return json;
    }
}
