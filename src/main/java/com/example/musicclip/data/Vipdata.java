/*
 * Plain holder for one purchase option: commodity id, tip text, VIP type, month, integer price,
 * trial text and price text, with a toString that prints every field.
 */
package com.example.musicclip.data;

public class Vipdata {

    public String CommodityID;
    public String tips;
    public int vipType;
    public String month;
    public int price;
    public String ontrial;
    public String pricedata;

    @Override
    public String toString() {
        return "HwVipdata{" +
                "CommodityID='" + CommodityID + '\'' +
                ", tips='" + tips + '\'' +
                ", vipType=" + vipType +
                ", month='" + month + '\'' +
                ", price=" + price +
                ", ontrial='" + ontrial + '\'' +
                ", pricedata='" + pricedata + '\'' +
                '}';
    }
}
