package cn.drabeto.outsourcing.ailihui.bean;

import java.util.List;

/**
 * 品牌信息
 */
public class BrandInfo extends BaseInfo {
    public String url;        //原始链接
    public String title;    //品牌
    public String logo;    //品牌Logo
    public String zhekou;     //折扣
    /**
     * Null when the JSON omits this field.
     */
    public List<GoodsInfo> items;     //商品
}
