/*
 * Gson-mapped record for a cake's detail: description, directions, ingredients, nutrition, time,
 * image and a list_tp value, each kept as a single string exactly as the JSON supplies it. tblId
 * carries no annotations and is the only int field. toString writes the whole object back as JSON.
 */
package com.solremex.bake.cakes.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Detail {
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("directions")
    private String directions;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("image_detail")
    private String imageDetail;
    @Expose
    @SerializedName("ingredients")
    private String ingredients;
    @Expose
    @SerializedName("list_tp")
    private String listTp;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("nutrition")
    private String nutrition;
    private int tblId;
    @Expose
    @SerializedName("time")
    private String time;

    public final String getDescription() {
        return this.description;
    }

    public final String getDirections() {
        return this.directions;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImageDetail() {
        return this.imageDetail;
    }

    public final String getIngredients() {
        return this.ingredients;
    }

    public final String getListTp() {
        return this.listTp;
    }

    public final String getName() {
        return this.name;
    }

    public final String getNutrition() {
        return this.nutrition;
    }

    public final int getTblId() {
        return this.tblId;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setDirections(String directions) {
        this.directions = directions;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImageDetail(String imageDetail) {
        this.imageDetail = imageDetail;
    }

    public final void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public final void setListTp(String listTp) {
        this.listTp = listTp;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setNutrition(String nutrition) {
        this.nutrition = nutrition;
    }

    public final void setTblId(int tblId) {
        this.tblId = tblId;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // The annotated fields appear under their serialized names and tblId under its field name;
        // null strings are omitted.
        String json = new Gson().toJson(this);
        return json;
    }
}
