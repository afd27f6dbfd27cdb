/*
 * Gson-mapped holder for ad configuration: a nested object with three ad unit ids, a nested
 * message object with text, button labels and a pkg value, and an int type. Each class prints
 * itself as JSON through toString. The @SerializedName values give the JSON keys, so Java field
 * names can differ from the payload.
 */
package com.solremex.bake.cakes.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AdsModel {
    @Expose
    @SerializedName("google")
    private AdIdModel google;
    @Expose
    @SerializedName("msg")
    private Msg msg;
    /**
     * Left at 0 if the payload has no type key, since Gson keeps the Java default for absent keys.
     */
    @Expose
    @SerializedName("type")
    private int type;

    /**
     * Non-static inner class, so every instance is tied to an enclosing AdsModel.
     */
    public final class AdIdModel {
        @Expose
        @SerializedName("app_unit_id")
        private String appUnitId;
        @Expose
        @SerializedName("id_footer")
        private String idFooter;
        @Expose
        @SerializedName("id_full")
        private String idFull;

        public final String getAppUnitId() {
            return this.appUnitId;
        }

        public final String getIdFooter() {
            return this.idFooter;
        }

        public final String getIdFull() {
            return this.idFull;
        }

        public final void setAppUnitId(String appUnitId) {
            this.appUnitId = appUnitId;
        }

        public final void setIdFooter(String idFooter) {
            this.idFooter = idFooter;
        }

        public final void setIdFull(String idFull) {
            this.idFull = idFull;
        }

        @Override
        public String toString() {
            String json = new Gson().toJson(this);
            return json;
        }
    }

    public final class Msg {
        /**
         * Keys inside this object are matched case-sensitively, so btnNega and btnPos must appear
         * spelled exactly so in the JSON.
         */
        @Expose
        @SerializedName("btnNega")
        private String btnNega;
        @Expose
        @SerializedName("btnPos")
        private String btnPos;
        @Expose
        @SerializedName("msg")
        private String msg;
        @Expose
        @SerializedName("pkg")
        private String pkg;

        public final String getBtnNega() {
            return this.btnNega;
        }

        public final String getBtnPos() {
            return this.btnPos;
        }

        public final String getMsg() {
            return this.msg;
        }

        public final String getPkg() {
            return this.pkg;
        }

        public final void setBtnNega(String btnNega) {
            this.btnNega = btnNega;
        }

        public final void setBtnPos(String btnPos) {
            this.btnPos = btnPos;
        }

        public final void setMsg(String msg) {
            this.msg = msg;
        }

        public final void setPkg(String pkg) {
            this.pkg = pkg;
        }

        @Override
        public String toString() {
            String json = new Gson().toJson(this);
            return json;
        }
    }

    public final AdIdModel getGoogle() {
        return this.google;
    }

    public final Msg getMsg() {
        return this.msg;
    }

    public final int getType() {
        return this.type;
    }

    public final void setGoogle(AdIdModel google) {
        this.google = google;
    }

    public final void setMsg(Msg msg) {
        this.msg = msg;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A fresh Gson is built on every call; the nested objects are written under their
        // serialized key names, and null fields are left out.
        String json = new Gson().toJson(this);
        return json;
    }
}
