/*
 * Plain holder for one ingredient line and a checked flag, which starts false until setCheck is
 * called; ShoppingList.getListIngredient builds these.
 */
package com.solremex.bake.cakes.model;

public final class Ingredient {
    private boolean check;
    private String ingredient;

    public final boolean getCheck() {
        return this.check;
    }

    public final String getIngredient() {
        return this.ingredient;
    }

    public final void setCheck(boolean check) {
        this.check = check;
    }

    public final void setIngredient(String ingredient) {
        this.ingredient = ingredient;
    }
}
