/*
 * Gson model for coin categories. Each Datum has a category id, a name and its Coinproduct list,
 * and each Coinproduct repeats the category id and adds a product id, a coin amount, a name and an
 * image string.
 */
package com.daldatix.videochat.VCall_Api_Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VCall_CoinCategory_Response {

    @SerializedName("success")
    @Expose
    public Boolean success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Coinproduct {

        @SerializedName("coincategoryid")
        @Expose
        public Integer coincategoryid;
        @SerializedName("coinproductid")
        @Expose
        public Integer coinproductid;
        @SerializedName("productcoinamount")
        @Expose
        public Integer productcoinamount;
        @SerializedName("productname")
        @Expose
        public String productname;
        @SerializedName("productimage")
        @Expose
        public String productimage;

    }
    public class Datum {

        @SerializedName("coincategoryname")
        @Expose
        public String coincategoryname;
        @SerializedName("coincategoryid")
        @Expose
        public Integer coincategoryid;
        /**
         * This nested list is also null when a category has no coinproducts key, so check each
         * level separately.
         */
        @SerializedName("coinproducts")
        @Expose
        public List<Coinproduct> coinproducts = null;

    }
}
