/*
 * Pairs one image string with a list of cakes; it has no Gson annotations, so any JSON form uses
 * the field names image and list.
 */
package com.solremex.bake.cakes.model;

import com.google.gson.Gson;

import java.util.List;

public final class QuickList {
    private String image;
    private List<Cake> list;

    public final String getImage() {
        return this.image;
    }

    public final List<Cake> getList() {
        return this.list;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setList(List<Cake> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        String json = new Gson().toJson(this);
        return json;
    }
}
