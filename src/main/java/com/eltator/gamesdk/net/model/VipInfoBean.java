/*
 * Wraps a Data object on top of BaseDataV2. Data maps ten snake_case keys through @SerializedName
 * onto a float bar, a point count, a level number and name, a next-level string, an integral, had
 * and need totals, and two descriptions. Both classes implement Serializable and expose accessors
 * only.
 */
package com.eltator.gamesdk.net.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VipInfoBean extends BaseDataV2 implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * The annotation repeats the field name, as does "points" below, so both keys would map
         * the same way without it.
         */
        @SerializedName("bar")
        private float bar;

        @SerializedName("points")
        private int points;

        @SerializedName("points_desc")
        private String pointsDesc;

        @SerializedName("vip_desc")
        private String vipDesc;

        /**
         * A long rather than an int, so values above 2,147,483,647 still fit; vip_up_had and
         * vip_up_need use long too.
         */
        @SerializedName("vip_integral")
        private long vipIntegral;

        @SerializedName("vip_level")
        private int vipLevel;

        @SerializedName("vip_name")
        private String vipName;

        /**
         * Stored as a string while vip_level is an int, so the two cannot be compared or
         * subtracted without parsing.
         */
        @SerializedName("vip_next_level")
        private String vipNextLevel;

        /**
         * Primitive long, so an absent key leaves 0; no relation to vip_up_need or bar is enforced
         * here.
         */
        @SerializedName("vip_up_had")
        private long vipUpHad;

        @SerializedName("vip_up_need")
        private long vipUpNeed;

        public float getBar() {
            return bar;
        }

        public int getPoints() {
            return points;
        }

        public String getPointsDesc() {
            return pointsDesc;
        }

        public String getVipDesc() {
            return vipDesc;
        }

        public long getVipIntegral() {
            return vipIntegral;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public String getVipName() {
            return vipName;
        }

        public String getVipNextLevel() {
            return vipNextLevel;
        }

        public long getVipUpHad() {
            return vipUpHad;
        }

        public long getVipUpNeed() {
            return vipUpNeed;
        }

        public void setBar(float bar) {
            this.bar = bar;
        }

        public void setPoints(int points) {
            this.points = points;
        }

        public void setPointsDesc(String pointsDesc) {
            this.pointsDesc = pointsDesc;
        }

        public void setVipDesc(String vipDesc) {
            this.vipDesc = vipDesc;
        }

        public void setVipIntegral(long vipIntegral) {
            this.vipIntegral = vipIntegral;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public void setVipNextLevel(String vipNextLevel) {
            this.vipNextLevel = vipNextLevel;
        }

        public void setVipUpHad(long vipUpHad) {
            this.vipUpHad = vipUpHad;
        }

        public void setVipUpNeed(long vipUpNeed) {
            this.vipUpNeed = vipUpNeed;
        }
    }
}
