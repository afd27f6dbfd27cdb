/*
 * Shopping list row with an id, a name, a recipe_id and all its ingredients packed into one
 * string. getListIngredient unpacks that string into Ingredient objects, and toString writes the
 * row as JSON.
 */
package com.solremex.bake.cakes.model;

import com.google.gson.Gson;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class ShoppingList {
    private int id;
    private String ingredient;
    private String name;
    private int recipe_id;

    public final int getId() {
        return this.id;
    }

    public final String getIngredient() {
        return this.ingredient;
    }

    // Ingredients are stored as one string joined with "__".
    public final ArrayList<Ingredient> getListIngredient() {
        // A new list is built on every call, so check flags set on returned items are not kept in
        // this object.
        ArrayList<Ingredient> arrayList = new ArrayList<>();
        CharSequence charSequence = this.ingredient;
        // A null or empty ingredient string yields an empty list.
        if (!(charSequence == null || charSequence.length() == 0)) {
            List<String> parts;
            String ingredientText = this.ingredient;
            if (ingredientText != null) {
                // Kotlin split with ignoreCase false and limit 0 (no limit) keeps empty pieces:
                // "flour__sugar__" gives flour, sugar and an empty string, three items.
                parts = StringsKt.split(ingredientText, new String[]{"__"}, false, 0);
            } else {
                parts = null;
            }
            if (parts != null) {
                for (String part : parts) {
                    Ingredient ingredient = new Ingredient();
                    ingredient.setIngredient(part);
                    arrayList.add(ingredient);
                }
            }
        }
        return arrayList;
    }

    public final String getName() {
        return this.name;
    }

    public final int getRecipe_id() {
        return this.recipe_id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRecipe_id(int recipe_id) {
        this.recipe_id = recipe_id;
    }

    @Override
    public String toString() {
        String json = new Gson().toJson(this);
        return json;
    }
}
