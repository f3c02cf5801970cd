/*
 * Holds one sticker product as five strings: category id, product id, name, coin amount and image.
 * The constructor sets all five together, and each field has a plain getter and setter with no
 * checks or conversion, so the coin amount stays text until a caller parses it.
 */
package com.daldatix.videochat.App_Modal;

public class StickerModal {

    /**
     * These are package-private, so other classes in App_Modal can read or write them directly
     * without the setters.
     */
    String coincategoryid,coinproductid,productname,productcoinamount,productimage;

    public StickerModal(String coincategoryid, String coinproductid, String productname, String productcoinamount, String productimage) {
        this.coincategoryid = coincategoryid;
        this.coinproductid = coinproductid;
        this.productname = productname;
        this.productcoinamount = productcoinamount;
        this.productimage = productimage;
    }

    public String getCoincategoryid() {
        return coincategoryid;
    }

    public void setCoincategoryid(String coincategoryid) {
        this.coincategoryid = coincategoryid;
    }

    public String getCoinproductid() {
        return coinproductid;
    }

    public void setCoinproductid(String coinproductid) {
        this.coinproductid = coinproductid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductcoinamount() {
        return productcoinamount;
    }

    public void setProductcoinamount(String productcoinamount) {
        this.productcoinamount = productcoinamount;
    }

    public String getProductimage() {
        return productimage;
    }

    public void setProductimage(String productimage) {
        this.productimage = productimage;
    }
}
