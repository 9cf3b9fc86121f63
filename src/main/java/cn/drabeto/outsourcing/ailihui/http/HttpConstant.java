/*
 * Holds the base server address, the relative request paths appended to it, and the result codes
 * the request helper passes to its listeners.
 */
package cn.drabeto.outsourcing.ailihui.http;

public class HttpConstant {
    public static final int CODE_SUCC = 1000;
    public static final int CODE_NODATA = 4003;
    public static final int CODE_NONET = 4004;

    /**
     * Base address that HttpRequest.request puts in front of each relative path below.
     */
    public static final String URL = "http://shop.example/";

    public static final String HOME_URL = "appList.php?";    //首页・特卖
    public static final String CUXIAO_URL = "appJiulist.php?";    //促销
    public static final String BRAND_URL = "appBrand.php?";    //品牌
    public static final String HOT_URL = "appXslist.php?";  //热卖
    public static final String SERCH_URL = "appSearch.php?"; //搜索

}
