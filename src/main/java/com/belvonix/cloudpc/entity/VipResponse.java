/*
 * Carries one VipData under data, marked @Nullable. VipData holds eight int counters and
 * identifiers plus four nullable strings. Every accessor is final, so subclasses cannot override
 * them. The int fields read 0 when unset, which cannot be told apart from a real zero.
 */
package com.belvonix.cloudpc.entity;

import org.jetbrains.annotations.Nullable;

public class VipResponse extends BaseResponse {
    /**
     * Null until setData runs, so getData may return null.
     */
    @Nullable
    private VipResponse.VipData data;

    @Nullable
    public final VipResponse.VipData getData() {
        return this.data;
    }

    public final void setData(@Nullable VipResponse.VipData data) {
        this.data = data;
    }

    /**
     * Final and static nested, so it cannot be subclassed and needs no enclosing VipResponse.
     */
    public static final class VipData {
        private int freeTime;
        private int diamondDot;
        private int netDot;
        private int freeDot;
        private int totalRechargeNetDot;
        /**
         * Held as an int, so only whole values fit.
         */
        private int discountAmount;
        private int level;
        private int memberId;



        @Nullable
        private String vipType;

        @Nullable
        private String vipOpenType;

        /**
         * Stored as a string; nothing here parses it into a time value.
         */
        @Nullable
        private String vipActiveTimeStr;
        /**
         * A String despite the is prefix, and its getter isVip also returns a String, so callers
         * compare the text rather than test a boolean.
         */
        @Nullable
        private String isVip;

        public final int getDiamondDot() {
            return this.diamondDot;
        }

        public final int getDiscountAmount() {
            return this.discountAmount;
        }

        public final int getFreeDot() {
            return this.freeDot;
        }

        public final int getFreeTime() {
            return this.freeTime;
        }

        public final int getLevel() {
            return this.level;
        }

        public final int getMemberId() {
            return this.memberId;
        }

        public final int getNetDot() {
            return this.netDot;
        }

        public final int getTotalRechargeNetDot() {
            return this.totalRechargeNetDot;
        }

        @Nullable
        public final String getVipActiveTimeStr() {
            return this.vipActiveTimeStr;
        }

        @Nullable
        public final String getVipOpenType() {
            return this.vipOpenType;
        }

        @Nullable
        public final String getVipType() {
            return this.vipType;
        }

        /**
         * Bean-style tools recognise is getters only for boolean values, so they do not see this
         * String getter as a property accessor.
         */
        @Nullable
        public final String isVip() {
            return this.isVip;
        }

        public final void setDiamondDot(int diamondDot) {
            this.diamondDot = diamondDot;
        }

        public final void setDiscountAmount(int discountAmount) {
            this.discountAmount = discountAmount;
        }

        public final void setFreeDot(int freeDot) {
            this.freeDot = freeDot;
        }

        public final void setFreeTime(int freeTime) {
            this.freeTime = freeTime;
        }

        public final void setLevel(int level) {
            this.level = level;
        }

        public final void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public final void setNetDot(int netDot) {
            this.netDot = netDot;
        }

        public final void setTotalRechargeNetDot(int totalRechargeNetDot) {
            this.totalRechargeNetDot = totalRechargeNetDot;
        }

        /**
         * Named setVip, not setIsVip, while the field is isVip, so bean tools would pair it with a
         * property named vip.
         */
        public final void setVip(@Nullable String isVip) {
            this.isVip = isVip;
        }

        public final void setVipActiveTimeStr(@Nullable String vipActiveTimeStr) {
            this.vipActiveTimeStr = vipActiveTimeStr;
        }

        public final void setVipOpenType(@Nullable String vipOpenType) {
            this.vipOpenType = vipOpenType;
        }

        public final void setVipType(@Nullable String vipType) {
            this.vipType = vipType;
        }
    }
}
