/*
 * Gson-mapped record for one cake entry with date, id, image, name and a missing count, printed
 * back as JSON by toString; every value is a string except missing.
 */
package com.solremex.bake.cakes.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class Cake {
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Boxed Integer, so an absent or null missing key leaves it null and getMissing can return
     * null.
     */
    @Expose
    @SerializedName("missing")
    private Integer missing;
    @Expose
    @SerializedName("name")
    private String name;

    public final String getDate() {
        return this.date;
    }

    public final String getId() {
        return this.id;
    }

    public final String getImage() {
        return this.image;
    }

    public final Integer getMissing() {
        return this.missing;
    }

    public final String getName() {
        return this.name;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setImage(String image) {
        this.image = image;
    }

    public final void setMissing(Integer missing) {
        this.missing = missing;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Uses a plain Gson, so null fields are left out of the output string.
        String json = new Gson().toJson(this);
        return json;
    }
}
