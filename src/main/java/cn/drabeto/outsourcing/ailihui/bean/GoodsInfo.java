/*
 * Product record that Gson fills, reading the JSON keys price and images into money and imageUrl.
 */
package cn.drabeto.outsourcing.ailihui.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 商品
 */
public class GoodsInfo extends BaseInfo {
    /**
     * Only the exact string "1" shows the new-goods label in search results.
     */
    public String newstatus;    //是否新品，1新品
    public String istmall;  //是否天猫商品
    public String url;    //原始地址
    public String hrf;    //淘宝客地址
    public String title;    //标题
    @SerializedName("price")
    public String money;    //价格
    public String oldprice;    //原价
    @SerializedName("images")
    public String imageUrl;     //商品图片地址
    public boolean isNew = false;
}
