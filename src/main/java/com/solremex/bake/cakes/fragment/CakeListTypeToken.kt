/*
 * Gson type token naming ArrayList<Cake>, used to parse the cake list.
 */
package com.solremex.bake.cakes.fragment

import com.google.gson.reflect.TypeToken
import com.solremex.bake.cakes.model.Cake

class CakeListTypeToken : TypeToken<ArrayList<Cake>>() {}
